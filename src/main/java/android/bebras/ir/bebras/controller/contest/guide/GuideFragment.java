/*
 * Renders an HTML guide in a WebView. The guide text arrives in the fragment arguments under the
 * key "guide". clearLayoutRes picks the layout and reads the argument, and doRefresh later hands
 * the stored text to AppUtils for display. Views are found by id through a per-fragment cache,
 * which is emptied when the view is destroyed.
 */
package android.bebras.ir.bebras.controller.contest.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import android.bebras.ir.bebras.AppResources;
import android.bebras.ir.bebras.helper.AppUtils;

import app.ui.fragment.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

// Fragment to show problem guide
public final class GuideFragment extends BaseFragment {
	private String guide = "";
	
	// Read the guide sent with the fragment arguments
	private void loadGuide() {
		// A missing arguments bundle, a missing key or a null value all end in the catch, which
		// leaves guide as the empty string.
		try {
			// Fetch guide from arguments
			Bundle arguments = getArguments();
			String string = arguments.getString("guide");
			Intrinsics.checkExpressionValueIsNotNull(string, "arguments!!.getString(Tag.GUIDE)");
			this.guide = string;
		} catch (Exception ignored) {}
	}
	
	// Refresh the content of fragment
	@Override
	public void doRefresh() {
		FragmentActivity activity = getActivity();
		if(activity != null)
			AppUtils.INSTANCE.loadHtmlContent(activity, (WebView) _$_findCachedViewById(AppResources.IdConstants.webView), this.guide);
	}
	
	// Set fragment view layout
	@Override
	public void clearLayoutRes() {
		setLayoutRes(R.layout.fragment_guide);
		loadGuide();
	}
	
	private HashMap _$_findViewCache;
	
	public void _$_clearFindViewByIdCache() {
		if(_$_findViewCache != null)
			_$_findViewCache.clear();
	}
	
	public View _$_findCachedViewById(int i) {
		if(_$_findViewCache == null)
			_$_findViewCache = new HashMap();
		View cachedView = (View)_$_findViewCache.get(i);
		View view = cachedView;
		if(cachedView == null) {
			// Before the view exists, or after it is destroyed, getView gives null; then null is
			// returned and nothing is cached, so a later call looks again.
			View rootView = getView();
			if(rootView != null) {
				rootView = rootView.findViewById(i);
				view = rootView;
				_$_findViewCache.put(i, rootView);
			}
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		_$_clearFindViewByIdCache();
	}
}
