/*
 * Shows the splash layout, then, after a one-second delay posted on a Handler, opens the home page
 * and finishes itself.
 */
package android.bebras.ir.bebras.controller.launcher;

import app.ui.activity.BaseActivity;

import android.bebras.ir.bebras.controller.home.HomePage;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class SplashPage extends BaseActivity {
	// When the activity is first opened
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call the super
		super.onCreate(savedInstanceState);
		// Setup the UI
		setContentView(R.layout.activity_splash);
		// Delay the application enter
		new Handler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				SplashPage.this.startActivity(new Intent(SplashPage.this, HomePage.class));
				// Finishing removes the splash from the back stack, so pressing back on the home
				// page does not return here.
				SplashPage.this.finish();
			}
		}, 1000L);
	}
	
	private HashMap _$_findViewCache;
	
	public View _$_findCachedViewById(int i) {
		if(_$_findViewCache == null)
			_$_findViewCache = new HashMap();
		View cachedView = (View)_$_findViewCache.get(i);
		View view = cachedView;
		// A null lookup is stored too, but it reads back as null, so that id is searched again on
		// the next call.
		if(cachedView == null) {
			view = findViewById(i);
			_$_findViewCache.put(i, view);
		}
		return view;
	}
}
