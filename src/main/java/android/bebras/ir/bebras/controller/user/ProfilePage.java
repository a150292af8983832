/*
 * Shows the current user's name, grade, phone number and national id taken from UserSession, and
 * offers a logout. onCreate calls fetchUser before setupViews, and setupViews reads whatever
 * getCurrentUser returns at that moment. Logout runs after a confirmation dialog. It resets the
 * register state to 0, blanks the access token, clears the user, then opens HomePage and finishes
 * this page.
 */
package android.bebras.ir.bebras.controller.user;

import android.bebras.ir.bebras.AppResources.IdConstants;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.api.UserSession;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtils;
import app.ui.activity.BaseActivity;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class ProfilePage extends BaseActivity {
    /**
     * Maps a view id to its view; created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Caches findViewById results by id; a missing id is looked up again on each call.
     */
    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    private final void setupViews() {
        setActionBarTitleRes(R.string.user_profile);
        TextView textView = (TextView) findCachedView(IdConstants.profileNameTextView);
        textView.setText(UserSession.INSTANCE.getCurrentUser().getName());
        TextView textView2 = (TextView) findCachedView(IdConstants.profileGradeTextView);
        // The grade is shown by its name, read through the user's grade object.
        textView2.setText(UserSession.INSTANCE.getCurrentUser().getGrade().getName());
        TextView textView3 = (TextView) findCachedView(IdConstants.profilePhoneNumberTextView);
        textView3.setText(UserSession.INSTANCE.getCurrentUser().getPhoneNumber());
        TextView textView4 = (TextView) findCachedView(IdConstants.profileNationalCodeTextView);
        textView4.setText(UserSession.INSTANCE.getCurrentUser().getNationalId());
        ((ImageView) findCachedView(IdConstants.logoutButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The runnable is passed to showConfirmDialog as the action for the logout
                // confirmation.
                DialogUtils.INSTANCE.showConfirmDialog(ProfilePage.this, R.string.logout, R.string.are_you_sure_to_exit, new Runnable() {
                    @Override
                    public final void run() {
                        // State 0 makes LoginPage show its form on the next login attempt, and the
                        // blank access token and cleared user drop the old session before HomePage
                        // opens.
                        UserSession.INSTANCE.setRegisterState(0);
                        UserSession.INSTANCE.setAccessToken("");
                        UserSession.INSTANCE.clearUser();
                        ProfilePage.this.startActivity(new Intent(ProfilePage.this, HomePage.class));
                        ProfilePage.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile);
        UserSession.INSTANCE.fetchUser(this);
        setupViews();
    }
}
