/*
 * Base fragment that inflates the layout id given to setLayoutRes and caches views found under its
 * root view. It calls doRefresh whenever a view is created, unless the last accepted refresh was
 * under 20 ms earlier. The cache is emptied in onDestroyView so that lookups after recreation find
 * the new views. It also starts activities with extras from its own builder.
 */
package app.ui.fragment;

import app.util.DateUtils;
import app.ui.ViewInflater;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

//zh 组装view的时机很关键，和数据的时机，onCreateView, onViewCreated, 并且还有一个缓存，有一个方法findCachedView
public class BaseFragment extends Fragment {

    private int layoutRes;
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View v = (View)viewCache.get(id);
        // Before the fragment has a view, this returns null without caching anything, so a later
        // lookup tries again.
        if (v == null) {
            View view = getView();
            if (view == null)
                return null;
            v = view.findViewById(id);
            viewCache.put(id, v);
        }

        return v;
    }

    //zh 在onCreateView中inflate之前调用
    // Subclasses set their layout here; the base keeps the one given to setLayoutRes.
    public void clearLayoutRes() {
    }

    public final <T> void launchActivity(Class<T> clazz, BundleBuilder bundle) {
        FragmentActivity activity = getActivity();
        // When the fragment is not attached to an activity, the launch is skipped silently.
        if (activity != null)
            startActivity((new Intent(activity, clazz)).putExtras(bundle.toBundle()));
    }

    public final <T> void launchActivityForResult(Class<T> clazz, BundleBuilder bundle, int requestCode){
        FragmentActivity activity = getActivity();

        if (activity != null)
            startActivityForResult((new Intent(activity, clazz)).putExtras(bundle.toBundle()),requestCode);
    }

    public void doRefresh() {
    }

    protected final void setLayoutRes(int res) {
        layoutRes = res;
    }

    public final View inflateView(int layoutResId) {
        FragmentActivity activity = getActivity();
        // Throws when the fragment is detached, unlike the launch methods, which skip.
        if (activity == null)
            throw new NullPointerException();
        return ViewInflater.INSTANCE.inflate(activity, layoutResId);
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    private long lastClickTime;

    public final void refreshIfStale() {
        // A call within 20 ms of the last accepted one is dropped. For example, with the last call
        // at 1000 ms, a call at 1015 is ignored, while one at 1020 refreshes and records 1020.
        if (Math.abs(lastClickTime - DateUtils.INSTANCE.currentTimeMillis()) < 20)
            ;
        else {
            lastClickTime = DateUtils.INSTANCE.currentTimeMillis();
            doRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that override clearLayoutRes set their layout right before inflating.
        clearLayoutRes();
        // Inflates without attaching to container, and the framework adds the returned view
        // itself.
        return inflater.inflate(layoutRes, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views of the destroyed hierarchy from being returned for the next
        // one.
        clearViewCache();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every newly created view triggers a refresh, subject to the 20 ms gate.
        refreshIfStale();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same builder as the activity's; toBundle hands out its internal Bundle.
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
