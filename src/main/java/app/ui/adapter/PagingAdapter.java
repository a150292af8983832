/*
 * List adapter that loads items page by page. The list ends with a "loading" string marker, and
 * drawing that marker starts a background fetch of the next page. The result is applied on the UI
 * thread: new items go in before the marker, and the marker is removed when a page comes back
 * empty or paging is off. A null result turns the marker into "retry", whose button turns it back
 * into "loading". An AtomicBoolean allows one fetch at a time, and the page counter, starting at
 * 1, advances only on success.
 */
package app.ui.adapter;

import app.util.R;
import app.ui.ViewInflater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

//zh 自定义ArrayAdapter，创建item的接口隐藏其中
public abstract class PagingAdapter extends ArrayAdapter<Object> {

    private boolean shouldAutoScroll;
    /**
     * itemArray is kept and changed in place, so it must end with the "loading" marker for paging
     * to start. The shorter constructor supplies a list that holds only that marker.
     */
    public PagingAdapter(Activity activity, ArrayList<Object> itemArray, boolean canLoadMore, boolean shouldAutoScroll, ListView listView) {
        super(activity, -1, itemArray);

        this.activity = activity;
        items = itemArray;
        this.listView = listView;
        this.shouldAutoScroll = shouldAutoScroll;
        this.canLoadMore = canLoadMore;
    }

    public PagingAdapter(Activity activity, boolean canLoadMore, ListView listView) {
        this(activity, Companion.loadingPlaceholder(), canLoadMore, true, listView);
    }

    /**
     * Runs on a worker thread. Returning null shows the retry row, and an empty list ends paging.
     */
    public abstract ArrayList<Object> fetchPage(int page);

    public abstract View createItemView(Object item, int position);

    public Object getItem(int position) {
        return items.get(position);
    }

    public View getView(final int position, View recycledView, ViewGroup parent) {
        // Only the strings "retry" and "loading" are treated as markers. Any other String goes to
        // createItemView like a normal item.
        if(getItem(position) instanceof String){
            if("retry".equals(getItem(position))){
                View v = ViewInflater.INSTANCE.inflate(getContext(),R.layout.layout_retry);
                v.findViewById(R.id.retryButton).setOnClickListener((new View.OnClickListener() {

                    public final void onClick(View v) {
                        //zh 从后把 retry这个字串重置为loading
                        items.set(items.size() - 1, "loading");
                        notifyDataSetChanged();
                    }
                }));
                return v;
            }else if("loading".equals(getItem(position))){
                // getView can run many times for the marker row. The loading flag makes the extra
                // calls return without fetching.
                loadMore();
                return ViewInflater.INSTANCE.inflate(getContext(),R.layout.layout_loading);
            }
        }

        return createItemView(getItem(position),position);
    }

    private void loadMore(){
        (new Thread() {

            public void run() {
                // Only the thread that turns the flag on fetches; it is turned off after the page
                // is added, so the next thread also reads the advanced page number.
                if (!loading.compareAndSet(false, true)) {
                    ;
                } else {
                    final ArrayList result = fetchPage(page);
                    activity.runOnUiThread((new Runnable() {

                        public final void run() {
                            if (result == null) {
                                int position = items.size() - 1;
                                items.set(position, "retry");
                            } else {
                                int itemlength = result.size();

                                for (int i = 0; i < itemlength; i++) {
                                    // Inserting at size-1 keeps the marker last, e.g. [a, loading]
                                    // with result [b, c] becomes [a, b, c, loading].
                                    items.add(items.size() - 1, result.get(i));
                                }

                                if (result.size() == 0 ||
                                        !canLoadMore) {
                                    // After this removal no marker row is drawn, so no further
                                    // fetch starts unless a marker is added again.
                                    items.remove(items.size() - 1);
                                }

                                page++;
                            }

                            notifyDataSetChanged();
                            // Without auto-scroll, the selection jumps to index result.size(),
                            // counted from the top, e.g. index 10 after a ten-item page.
                            if (listView != null && items != null && !shouldAutoScroll && result != null) {
                                listView.setSelection(result.size());
                            }

                            loading.set(false);
                        }

                    }));
                }
            }
        }).start();
    }

    public static final Companion Companion = new Companion();
    private final Activity activity;
    private final ArrayList<Object> items;
    private final ListView listView;
    private final AtomicBoolean loading = new AtomicBoolean();
    private int page = 1;
    private boolean canLoadMore;

    public static final class Companion {

        public final ArrayList<Object> loadingPlaceholder() {
            ArrayList<Object> list = new ArrayList<>();
            list.add("loading");
            return list;
        }

        private Companion() {
        }

        /**
         * A null input gives a null output, so a failed result stays distinguishable from an empty
         * one.
         */
        public final <T> ArrayList<Object> filterNonNull(ArrayList<T> list) {
            if (list == null) {
                return null;
            } else {
                ArrayList<Object> filtered = new ArrayList<>();
                Iterator<T> iterator = list.iterator();

                while(iterator.hasNext()) {
                    T element = iterator.next();
                    if (element != null) {
                        filtered.add(element);
                    }
                }

                return filtered;
            }
        }
    }

}
