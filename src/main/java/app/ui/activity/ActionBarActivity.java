/*
 * Base activity that builds a title bar from two horizontal boxes, starts other activities with
 * extras gathered in a builder, shows toasts, and registers itself as the current activity in
 * AppContext. Title setup clears both boxes, adds a back button again and then sets the title
 * text. Every bar lookup goes through a per-activity view cache that is filled on first access.
 */
package app.ui.activity;

import app.util.AppContext;
import app.util.R;
import app.util.ToastUtils;
import app.ui.ViewInflater;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/*zh
 * 有一个标题的Activity，以一个BundleBuilder实体类来携带数据
 *
 */
@SuppressLint("Registered")
public class ActionBarActivity extends AppCompatActivity {

    /**
     * Maps a view id to the View found for it. It is created lazily and never cleared, so a cached
     * view is returned even if the content view is later replaced.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        // A null from findViewById is stored too, but get still returns null for it, so a missing
        // id is searched again on every call.
        View v = (View) viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    /**
     * Set true in onCreate and false in onDestroy, and read through isActive.
     */
    private boolean active = true;

    protected final View addActionBarItem(int image, int index, View.OnClickListener clickListener) {
        View btn = ViewInflater.INSTANCE.inflate(this, R.layout.layout_action_bar_item);
        ((ImageView) btn.findViewById(R.id.imageView)).setImageResource(image);
        if (clickListener != null)
            btn.setOnClickListener(clickListener);

        // A negative index appends at the end. An index past the child count is clamped to it,
        // e.g. index 5 with 2 children inserts at position 2.
        if (index >= 0) {
            if (index > ((LinearLayout) findCachedView(R.id.actionBarRightBox)).getChildCount())
                index = ((LinearLayout) findCachedView(R.id.actionBarRightBox)).getChildCount();
            ((LinearLayout) findCachedView(R.id.actionBarRightBox)).addView(btn, index);
        } else {
            ((LinearLayout) findCachedView(R.id.actionBarRightBox)).addView(btn);
        }

        return btn;
    }

    /**
     * Appends to the right box. setBackButton uses this, so the back button lands in the right
     * box, not the left.
     */
    protected final View addActionBarItem(int image, View.OnClickListener clickListener) {
        return addActionBarItem(image, -1, clickListener);
    }

    //zh 默认清空actionbar左右两侧的元素，并设置backbutton
    protected void resetActionBar() {
        clearActionBarLeft();
        clearActionBarRight();
        setBackButton();
    }

    //zh 清除左右两侧还有back
    protected final void setActionBarTitle(String textId) {
        // Repeats the steps of resetActionBar instead of calling it, so an override of
        // resetActionBar does not change how the title is set up.
        clearActionBarLeft();
        clearActionBarRight();
        setBackButton();

        ((TextView) findCachedView(R.id.actionBarTitleTextView)).setText(textId);
    }

    //zh 与上面不同之处对title的ResID
    protected final void setActionBarTitleRes(int textId) {
        setActionBarTitle(getString(textId));
    }

    protected final void setBackButton() {
        // Each call adds one more back button, which is why both title methods clear the right box
        // first.
        addActionBarItem(R.drawable.icon_back, (new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        }));
    }

    //zh 隐藏左右
    protected final void clearActionBarLeft() {
        ((LinearLayout) findCachedView(R.id.actionBarLeftBox)).removeAllViews();
    }

    protected final void clearActionBarRight() {
        ((LinearLayout) findCachedView(R.id.actionBarRightBox)).removeAllViews();
    }

    public final View inflateView(int layoutResId) {
        return ViewInflater.INSTANCE.inflate(this, layoutResId);
    }

    public final <T> void launchActivity(Class<T> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public final <T> void launchActivity(final Class<T> clazz, final BundleBuilder bundle) {
        // bundle must be non-null, because its Bundle is passed straight to putExtras.
        startActivity(new Intent(this, clazz).putExtras(
                bundle.toBundle()

        ));
    }

    public final <T> void launchActivityForResult(final Class<T> clazz, final BundleBuilder bundle, int requestCode) {
        startActivityForResult(new Intent(this, clazz).putExtras(
                bundle.toBundle()

        ), requestCode);
    }

    public final void showToast(String message) {
        ToastUtils.INSTANCE.showText(this, message, android.widget.Toast.LENGTH_LONG);
    }

    public final void showToastRes(int resId) {
        ToastUtils.INSTANCE.showResource(this, resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.INSTANCE.setCurrentActivity(this);
        active = true;
    }

    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    public final boolean isActive() {
        return active;
    }

    protected void onResume() {
        // Registered again on resume so that the activity shown last stays current after returning
        // from another one.
        AppContext.INSTANCE.setCurrentActivity(this);
        super.onResume();
    }

    /**
     * Collects int and String extras through chained put calls. toBundle returns the same internal
     * Bundle, so later puts still change it.
     */
    public static final class BundleBuilder {

        private final Bundle bundle = new Bundle();

        public final BundleBuilder put(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public final BundleBuilder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public final Bundle toBundle() {
            return bundle;
        }


    }

}
