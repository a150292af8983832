/*
 * Builds and shows untitled dialogs with transparent window backgrounds, from either a layout id
 * or an inflated view. Confirm and select dialogs inflate their own layouts and show them through
 * showViewDialog. They then fill in texts and attach click listeners that run the caller's
 * callback before closing the dialog. A loading dialog is kept in the static currentDialog, so a
 * later dismissDialog call from anywhere can close it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewInflater;

import java.util.ArrayList;
import java.util.Iterator;

public final class DialogUtils {
    public static final DialogUtils INSTANCE = new DialogUtils();
    /**
     * Set only by showLoadingDialog and cleared by dismissDialog. Each new loading dialog replaces
     * the stored reference, so dismissDialog closes only the latest one.
     */
    private static Dialog currentDialog;

    private DialogUtils() {
    }

    public final Dialog showLayoutDialog(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);

        // ColorDrawable(0) is fully transparent, so only the content's own drawing shows instead
        // of the default window background.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable((new ColorDrawable(0)));

        // Android requires window features to be requested before content is added, so this comes
        // before setContentView; a layout id of 0 leaves the dialog empty.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (layout != 0)
            dialog.setContentView(layout);

        dialog.show();

        return dialog;
    }

    public final Dialog showConfirmDialog(Activity activity, int title, int description, Runnable yesAction) {
        return showConfirmDialog(activity, title, description, yesAction, null);
    }

    public final Dialog showConfirmDialog(Activity activity, int title, int description, Runnable yesAction, Runnable noAction) {
        String titleString = activity.getString(title);

        String descriptionString = activity.getString(description);

        return showConfirmDialog(activity, titleString, descriptionString, yesAction, noAction);
    }

    public final Dialog showViewDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable((new ColorDrawable(0)));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (view != null)
            dialog.setContentView(view);

        dialog.show();

        return dialog;
    }

    public final Dialog showConfirmDialog(Activity activity, String title, String description, final Runnable yesAction, final Runnable noAction) {
        View view = ViewInflater.INSTANCE.inflate(activity, R.layout.dialog_confirm);
        // The dialog is already showing when texts and listeners are set; they still take effect
        // because this same view is the dialog's content.
        final Dialog dialog = showViewDialog(activity, view);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) view.findViewById(R.id.descriptionTextView)).setText(description);

        ((TextView) view.findViewById(R.id.noTextView)).setOnClickListener(
                (view1) -> {
                    // Each button runs its action first, if one was given, and then cancels the
                    // dialog. A null action just closes it.
                    if (noAction != null) {
                        noAction.run();
                    }

                    dialog.cancel();
                });

        ((TextView) view.findViewById(R.id.yesTextView)).setOnClickListener(
                (view1) -> {
                    if (yesAction != null) {
                        yesAction.run();
                    }

                    dialog.cancel();
                });

        return dialog;
    }

    public final void dismissDialog() {
        if (currentDialog == null) {
            return;
        }

        // Any exception from cancel is ignored, and the reference is cleared anyway, so a repeated
        // call does nothing.
        try {
            currentDialog.cancel();
        } catch (Exception e) {
        }

        currentDialog = null;
    }

    public final void showLoadingDialog(Activity activity) {
        DialogUtils.currentDialog = DialogUtils.INSTANCE.showLayoutDialog(activity, R.layout.dialog_loading);
        // Not cancelable, so back presses and outside taps leave it open until dismissDialog runs.
        currentDialog.setCancelable(false);
    }

    /**
     * Adds one row per item to mainLayout in iteration order; an empty list shows a dialog with no
     * rows.
     */
    public final <T> void showSelectDialog(Activity activity, ArrayList<T> items, DialogUtils.OnSelectListener onSelect) {
        ViewInflater inflater = ViewInflater.INSTANCE;
        Context context = activity;
        View view = inflater.inflate(context, R.layout.dialog_select);
        final Dialog dialog = showViewDialog(activity, view);
        int count = 0;
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object itemValue = iterator.next();

            View viewItem = ViewInflater.INSTANCE.inflate(context, R.layout.layout_select_item);

            // Each listener captures its own zero-based index. For items ["a", "b", "c"], tapping
            // "b" calls onSelect(1) and then dismisses the dialog.
            int position = count;
            TextView titleTextView;
            String title;
            if (itemValue instanceof java.lang.Integer) {
                titleTextView = ((TextView) viewItem.findViewById(R.id.titleTextView));
                title = itemValue.toString();

            } else if (itemValue instanceof java.lang.String) {
                titleTextView = ((TextView) viewItem.findViewById(R.id.titleTextView));
                title = itemValue.toString();

            } else {
                // An item that is not an Integer, String or LabelProvider throws a checked
                // Exception through sneakyThrow. By then the dialog is already showing, with rows
                // for the earlier items.
                if (!(itemValue instanceof LabelProvider)) {
                    throw sneakyThrow(new Exception("The selected type is not suitable."));
                }

                titleTextView = ((TextView) viewItem.findViewById(R.id.titleTextView));
                title = ((LabelProvider) itemValue).getLabel();
            }

            titleTextView.setText(title);

            ((LinearLayout) view.findViewById(R.id.mainLayout)).addView(viewItem);
            viewItem.setOnClickListener(
                    (view2) -> {
                        onSelect.onSelect(position);
                        dialog.dismiss();
                    });

            ++count;
        }
    }

    // Throws a checked exception without declaring it in the signature.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    public static interface LabelProvider {
        public String getLabel();
    }

    public static interface OnSelectListener {
        public void onSelect(int position);
    }
}
