package android.bebras.ir.bebras.controller.about;

import app.ui.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

// Activity to show about page to user
public final class AboutPage extends BaseActivity {
	// When the activity is first opened
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call the super
		super.onCreate(savedInstanceState);
		// Setup the UI
		setContentView(R.layout.activity_about);
		// Setup the view
		initViews();
	}
	
	// Show the page title
	private void initViews() {
		// The title comes from a string resource, so it follows the app's current language.
		setActionBarTitleRes(R.string.about);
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
		// A null result cannot be told apart from a miss, so an id with no view is searched again
		// on every call.
		if(cachedView == null) {
			view = findViewById(i);
			_$_findViewCache.put(i, view);
		}
		return view;
	}
}
