/*
 * Logs in with a national code and a password through UserSession.login. The national code is
 * normalized and checked before any request is made, while the password is sent exactly as typed.
 * On success the page sets register state 3, opens HomePage with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes. A failed response causes no action in onResult. Unlike LoginPage, onCreate does no
 * register-state routing and always shows the form.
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

import app.common.core.TextNormalizer;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.ui.activity.BaseActivity;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class MabnaLoginPage extends BaseActivity {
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
        setActionBarTitleRes(R.string.login_from_mabna);
        ((ImageView) findCachedView(IdConstants.mabnaSignInTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) MabnaLoginPage.this.findCachedView(IdConstants.nationalCodeMabnaTextInputEditText);
                // An invalid normalized national code shows a toast and stops before any field is
                // sent.
                if (AppUtils.INSTANCE.isInvalidNationalCode(TextNormalizer.INSTANCE.normalize(editText.getText().toString()))) {
                    MabnaLoginPage.this.showToastRes(R.string.national_code_is_wrong);
                    return;
                }
                EditText passwordEditText = (EditText) MabnaLoginPage.this.findCachedView(IdConstants.mabnaPasswordTextInputEditText);
                // The password is taken without normalization or an emptiness check.
                String password = passwordEditText.getText().toString();
                EditText nationalCodeEditText = (EditText) MabnaLoginPage.this.findCachedView(IdConstants.nationalCodeMabnaTextInputEditText);
                // The national code field is read and normalized a second time, so the value sent
                // is the same normalized text that passed the check above.
                String nationalCode = TextNormalizer.INSTANCE.normalize(nationalCodeEditText.getText().toString());
                UserSession.INSTANCE.login(nationalCode, password, new ApiCallback() {
                    private Activity activity = MabnaLoginPage.this;

                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public void onResult(ApiResponse apiResponse) {
                        // Only success is handled: state 3 marks the session as logged in, which
                        // LoginPage's onCreate then routes to HomePage.
                        if (apiResponse.isSuccess()) {
                            UserSession.INSTANCE.setRegisterState(3);
                            Intent intent = new Intent(MabnaLoginPage.this.getApplicationContext(), HomePage.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MabnaLoginPage.this.startActivity(intent);
                            MabnaLoginPage.this.finish();
                        }
                    }

                    @Override
                    public boolean canShowErrorDialog() {
                        return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
                    }

                    @Override
                    public boolean isDialogEnabled() {
                        return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mabna_login);
        setupViews();
    }
}
