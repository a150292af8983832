/*
 * Takes a national code and asks the server to send an activation code for it. onCreate first
 * routes by the register state in UserSession: state 1 goes to ActivatePage, state 3 goes to
 * HomePage, and any other state shows the form. A valid code is normalized and sent. On success
 * the page stores state 1, an activation time, the national code and the phone number the server
 * returned, then opens ActivatePage. Links open RegisterPage and MabnaLoginPage on top of this
 * page.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.AppResources.IdConstants;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.helper.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.TextNormalizer;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.ui.activity.BaseActivity;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class LoginPage extends BaseActivity {
    /**
     * Maps a view id to its view; created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Caches findViewById results by id; an id that is not found is looked up again each time,
     * because a stored null reads back as absent.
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
        setActionBarTitleRes(R.string.login);
        ((ImageView) findCachedView(IdConstants.signInTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) LoginPage.this.findCachedView(IdConstants.nationalCodeLoginEditText);
                // The national code is normalized before AppUtils checks it; an invalid code shows
                // a toast and no request is made.
                if (AppUtils.INSTANCE.isInvalidNationalCode(TextNormalizer.INSTANCE.normalize(editText.getText().toString()))) {
                    LoginPage.this.showToastRes(R.string.national_code_is_wrong);
                    return;
                }
                requestActivationCode();
            }
        });
        ((TextView) findCachedView(IdConstants.registerTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Started without finish, so Back returns to this form.
                LoginPage.this.startActivity(new Intent(LoginPage.this, RegisterPage.class));
            }
        });
        ((TextView) findCachedView(IdConstants.signInFromMabnaTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginPage.this.startActivity(new Intent(LoginPage.this, MabnaLoginPage.class));
            }
        });
    }

    /**
     * The field is read and normalized here, and again when the response arrives, so the stored
     * national code is whatever the field holds at that later moment.
     */
    private final void requestActivationCode() {
        UserSession instance = UserSession.INSTANCE;
        TextNormalizer instance2 = TextNormalizer.INSTANCE;
        EditText editText = (EditText) findCachedView(IdConstants.nationalCodeLoginEditText);
        instance.requestActivationCode(instance2.normalize(editText.getText().toString()), new ApiCallback() {
            private Activity activity = LoginPage.this;

            @Override
            public boolean canShowErrorDialog() {
                return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public boolean isDialogEnabled() {
                return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
            }

            @Override
            public void onResult(ApiResponse apiResponse) {
                try {
                    if (apiResponse.isSuccess()) {
                        // State 1 must be set before ActivatePage starts, because that page sends
                        // the user back to login for any other state; 300 is the activation window
                        // that ActivatePage counts down.
                        UserSession.INSTANCE.setRegisterState(1);
                        UserSession.INSTANCE.saveActivationTime(300);
                        UserSession.INSTANCE.setNationalCode(TextNormalizer.INSTANCE.normalize(((EditText) LoginPage.this.findCachedView(IdConstants.nationalCodeLoginEditText)).getText().toString()));
                        // Any exception in this block, including a checked one from reading the
                        // JSON body, is rethrown by sneakyThrow unchanged.
                        UserSession.INSTANCE.setPhone(apiResponse.getJsonBody().getString("phone_number"));
                        LoginPage.this.showToastRes(R.string.activate_code_sent_message);
                        LoginPage.this.startActivity(new Intent(LoginPage.this, ActivatePage.class));
                        LoginPage.this.finish();
                    } else if (apiResponse.isNotFound()) {
                        LoginPage.this.showToastRes(R.string.national_code_dose_not_exist);
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        Intent intent;
        // State 1 resumes activation, state 3 skips straight to HomePage; both finish this page so
        // Back cannot return to it.
        if (UserSession.INSTANCE.getRegisterState() == 1) {
            intent = new Intent(this, ActivatePage.class);
        } else {
            if (UserSession.INSTANCE.getRegisterState() != 3) {
                setupViews();
                return;
            }
            intent = new Intent(this, HomePage.class);
        }
        startActivity(intent);
        finish();
    }
}
