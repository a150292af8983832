package android.bebras.ir.bebras.controller.problem;

import app.ui.activity.BaseActivity;

import android.bebras.ir.bebras.AppResources;
import android.bebras.ir.bebras.helper.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

// Activity to show guide page of a problem
public final class GuidePage extends BaseActivity {
	/**
	 * Stays empty when no guide is passed, so the page shows empty content.
	 */
	private String guide = "";
	
	// Read the guide sent with the intent
	private void readGuideExtra() {
		// A missing extras bundle or guide key throws here and is swallowed, leaving the guide
		// empty.
		try {
			// Fetch guide from extras
			String string = getIntent().getExtras().getString("guide");
			Intrinsics.checkExpressionValueIsNotNull(string, "intent.extras.getString(Tag.GUIDE)");
			this.guide = string;
		} catch (Exception ignored) {}
	}
	
	// Refresh the content of activity
	private void showGuide() {
		setActionBarTitleRes(R.string.guide);
		// Called after readGuideExtra in onCreate, so the guide has already been read; if the read
		// failed it is still empty.
		AppUtils.INSTANCE.loadHtmlContent(this, (WebView) _$_findCachedViewById(AppResources.IdConstants.webView), this.guide);
	}
	
	// When the activity is first opened
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call the super
		super.onCreate(savedInstanceState);
		// Setup the UI
		setContentView(R.layout.activity_guide);
		// Read the guide sent with the intent
		readGuideExtra();
		// Setup the view
		showGuide();
	}
	
	/**
	 * Views looked up by id, so repeated lookups skip findViewById.
	 */
	private HashMap _$_findViewCache;
	
	public View _$_findCachedViewById(int i) {
		if(_$_findViewCache == null)
			_$_findViewCache = new HashMap();
		View cachedView = (View)_$_findViewCache.get(i);
		View view = cachedView;
		if(cachedView == null) {
			view = findViewById(i);
			_$_findViewCache.put(i, view);
		}
		return view;
	}
}
