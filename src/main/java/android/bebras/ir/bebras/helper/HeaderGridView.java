/*
 * Wraps the grid's real adapter in an inner adapter that puts one full row of cells before the
 * items for each header view. The grid and the inner adapter share the headers list and the column
 * count. Each change to either one makes the inner adapter notify the grid, so the row count stays
 * in step. For each header, the first cell of its row is a holder that sizes itself to the grid's
 * full inner width. The row's other cells are invisible views as tall as that holder. Item
 * positions are shifted past the header cells before they are handed to the wrapped adapter.
 */
package android.bebras.ir.bebras.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items. Each header takes a whole row: it sits in the
 * row's first cell, measured to the grid's full width, and the row's other cells are invisible
 * spacers of the header's height.
 */
public final class HeaderGridView extends GridView {

    /**
     * The inner adapter reads this list each time it is called, so headers added before or after
     * setAdapter are both shown.
     */
    private final ArrayList<View> headers = new ArrayList<>();
    /**
     * Used to size each header row, so it must match the grid's real column count for items to
     * start on a fresh row.
     */
    private int columns = 1;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        rebind();
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
        rebind();
    }

    @Override
    public void setNumColumns(int numColumns) {
        // A value of zero or below, such as GridView's auto-fit constant, counts as one column,
        // which keeps the division and remainder in getView well defined.
        columns = Math.max(numColumns, 1);
        super.setNumColumns(numColumns);
        // Header rows take one cell per column, so a change in columns changes the count of cells
        // before the first item.
        rebind();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so the grid can be cleared.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private void rebind() {
        // Before any adapter is set there is nothing to refresh. The next setAdapter picks up the
        // current headers by itself.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final ArrayList<FrameLayout> holders = new ArrayList<>();

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Forwards the wrapped adapter's change and invalidate events, so the grid recounts
            // header and item cells together when the items change.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * For example, one header on a two-column grid gives 2 cells, so the item at position 0 of
         * the wrapped adapter appears at grid position 2.
         */
        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells report ITEM_VIEW_TYPE_IGNORE, so they need no type of their own here
            // and are never handed back as convert views for items.
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : items.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are never enabled, so the grid does not treat them as item clicks. A
            // header still handles clicks on its own views.
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // With two columns, positions 0 and 1 both map to header 0, and positions 2 and 3 map
            // to header 1.
            FrameLayout holder = holder(position / columns);
            if (position % columns == 0) {
                return holder;
            }
            // The row's first cell has been laid out already, so its height is known here.
            View spacer = new View(parent.getContext());
            // The cell stays invisible but still takes space, so only the full-width holder shows
            // in the row.
            spacer.setVisibility(View.INVISIBLE);
            spacer.setMinimumHeight(holder.getHeight());
            return spacer;
        }

        private FrameLayout holder(int index) {
            // Holders are created lazily, one per header, and are kept so that each header keeps
            // the same parent across calls.
            while (holders.size() < headers.size()) {
                holders.add(new FullWidthLayout(getContext()));
            }
            FrameLayout holder = holders.get(index);
            View header = headers.get(index);
            // A header already inside this holder is left alone, so repeated getView calls do not
            // detach and reattach it.
            if (header.getParent() != holder) {
                // A View can have only one parent, and addView throws if it already has one, so
                // the header is first taken out of any other holder or container.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Drops whichever header this holder showed before, for example after a removal
                // shifted the indexes.
                holder.removeAllViews();
                holder.addView(header);
            }
            return holder;
        }
    }

    // Measures to the grid's inner width instead of one column's width
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            HeaderGridView grid = HeaderGridView.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            // The width is forced to EXACTLY the grid's width minus its left and right padding, in
            // place of the one-column width the grid offers. The height spec is passed on
            // unchanged.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
