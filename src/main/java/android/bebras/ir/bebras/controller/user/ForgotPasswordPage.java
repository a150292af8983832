/*
 * Sends a password-reset email for the address typed on this page. The send button calls
 * sendResetEmail, which passes the field's text to UserSession.sendPasswordReset. On success the
 * page shows a confirmation toast, then opens HomePage and finishes itself.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.api.UserSession;
import app.ui.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.network.api.ApiCallback;
import app.network.api.ApiResponse;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordPage extends BaseActivity {
    private HashMap viewCache;

    private final void sendResetEmail() {
        UserSession authRepository = UserSession.INSTANCE;
        EditText editText = (EditText) getCachedView(R.id.emailEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "emailEditText");
        // There is no local check: an empty or malformed address is sent as is.
        authRepository.sendPasswordReset(editText.getText().toString(), new ApiCallback() {
            private Activity activity = ForgotPasswordPage.this;

            @Override
            public void onResult(ApiResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                // Only success is acted on; a failed response leaves the page open with the typed
                // address.
                if (response.isSuccess()) {
                    ForgotPasswordPage.this.showToastRes(R.string.forgot_password_email_sent);
                    ForgotPasswordPage.this.openHomePage();
                }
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
            public boolean canShowErrorDialog() {
                return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
            }
        });
    }

    private final void setupViews() {
        // The send button is the only handler on this page, and it can be tapped repeatedly, each
        // tap sending another request.
        setActionBarTitleRes(R.string.forgot_password_page_title);
        ((ImageView) getCachedView(R.id.sendButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sendResetEmail();
            }
        });
    }

    /**
     * Lazy id-to-view cache; a missing view is stored as null and looked up again on the next
     * call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Same navigation as the login page: an existing HomePage is reused and the activities above
     * it are cleared, then this page finishes.
     */
    public final void openHomePage() {
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_forgot_password);
        setupViews();
    }
}
