package android.bebras.ir.bebras.controller.home;

import app.ui.activity.BaseActivity;

import android.bebras.ir.bebras.AppResources;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.controller.about.AboutPage;
import android.bebras.ir.bebras.controller.contest.ContestsPage;
import android.bebras.ir.bebras.controller.user.LoginPage;
import android.bebras.ir.bebras.controller.user.ProfilePage;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

// Activity to show the main page of the application
public final class HomePage extends BaseActivity {
	// Bind listeners to click events
	private void setupListeners() {
		// Open kangaroo contest list
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.kangarooContestsTextView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// The listed contests depend on "contest_type"; this button sends 1 and the
					// bebras button sends 0.
					HomePage.this.startActivity(
						new Intent(HomePage.this, ContestsPage.class).putExtra("contest_type", 1)
					);
				}
			}
		);
		// Open bebras contest list
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.bebrasContestsTextView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					HomePage.this.startActivity(
						new Intent(HomePage.this, ContestsPage.class).putExtra("contest_type", 0)
					);
				}
			}
		);
		// Check if the user is logged in
		final boolean isNormalUser = UserSession.INSTANCE.getRegisterState() == 3;
		((TextView) _$_findCachedViewById(AppResources.IdConstants.loginTextView)).setText(
			getString(isNormalUser ? R.string.profile : R.string.login)
		);
		// Open login page or profile
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.loginImageView)).setOnClickListener(
			new View.OnClickListener() {
				// isNormalUser is fixed when the listeners are bound. Because setupListeners runs
				// again in onStart, coming back from the login page updates both the label and the
				// target page.
				@Override
				public final void onClick(View view) {
					// A register state of 3 opens the profile; every other state opens the login
					// page.
					HomePage.this.startActivity(
						new Intent(HomePage.this, isNormalUser ? ProfilePage.class : LoginPage.class)
					);
				}
			}
		);
		// Open about page
		((TextView) _$_findCachedViewById(AppResources.IdConstants.aboutButton)).setPaintFlags(((TextView) _$_findCachedViewById(AppResources.IdConstants.aboutButton)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		((TextView) _$_findCachedViewById(AppResources.IdConstants.aboutButton)).setOnClickListener(
			new View.OnClickListener() {
				// The listeners are bound twice on first launch (onCreate and onStart).
				// setOnClickListener replaces the earlier listener, so each click still fires
				// once.
				@Override
				public final void onClick(View view) {
					launchActivity(AboutPage.class);
				}
			}
		);
	}
	
	// When the activity is first opened
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call the super
		super.onCreate(savedInstanceState);
		// Setup the UI
		setContentView(R.layout.activity_home);
		// Setup UI listeners
		setupListeners();
	}
	
	// When the activity is started
	@Override
	protected void onStart() {
		// Setup the UI again
		setupListeners();
		// Call the super
		super.onStart();
	}
	
	/**
	 * Views looked up by id, so the repeated lookups in setupListeners hit findViewById only once
	 * per id.
	 */
	private HashMap _$_findViewCache;
	
	public View _$_findCachedViewById(int i) {
		if(_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View cachedView = (View)_$_findViewCache.get(Integer.valueOf(i));
		View view = cachedView;
		// A missing view is stored as null and so is looked up again on the next call.
		if(cachedView == null) {
			view = findViewById(i);
			_$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}
}
