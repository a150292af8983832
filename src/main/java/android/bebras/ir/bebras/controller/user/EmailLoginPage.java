/*
 * Signs a user in either with email and password or with a Google account, and links to
 * registration and password recovery. The email path rejects short passwords locally, then calls
 * UserSession.loginWithEmail. The Google path launches the sign-in intent with request code 100,
 * reads the ID token in onActivityResult and passes it to UserSession.loginWithGoogle. On success
 * either path sets the register state to 3 and calls openHomePage, which also finishes this
 * activity. googleSignInClient is built in onCreate before the listeners are set, and the Google
 * button reads it through getGoogleSignInClient.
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
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.network.api.ApiCallback;
import app.network.api.ApiResponse;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EmailLoginPage extends BaseActivity {
    /**
     * Null until onCreate assigns it, and assigned only there.
     */
    private GoogleSignInClient googleSignInClient;
    private HashMap viewCache;

    // Throws when the client is read before onCreate has set it
    public static final GoogleSignInClient getGoogleSignInClient(EmailLoginPage page) {
        GoogleSignInClient client = page.googleSignInClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
            throw null;
        }
        return client;
    }

    /**
     * Like registration, login rejects passwords shorter than 6 characters locally with
     * password_not_correct, before any request.
     */
    private final void loginWithEmail() {
        if (((EditText) getCachedView(R.id.passwordEditText)).length() < 6) {
            showToastRes(R.string.password_not_correct);
            return;
        }
        // The email is sent exactly as typed, with no format check on this screen.
        UserSession authRepository = UserSession.INSTANCE;
        EditText editText = (EditText) getCachedView(R.id.emailEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "emailEditText");
        String email = editText.getText().toString();
        EditText editText2 = (EditText) getCachedView(R.id.passwordEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
        authRepository.loginWithEmail(email, editText2.getText().toString(), new ApiCallback() {
            private Activity activity = EmailLoginPage.this;

            // Three outcomes are handled. Success stores state 3 and opens home, unauthorized
            // shows password_not_correct, and not found shows no_account_found. Any other failure
            // gets no message from this method.
            @Override
            public void onResult(ApiResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccess()) {
                    UserSession.INSTANCE.setRegisterState(3);
                    EmailLoginPage.this.openHomePage();
                } else if (response.isUnauthorized()) {
                    EmailLoginPage.this.showToastRes(R.string.password_not_correct);
                } else if (response.isNotFound()) {
                    String message = EmailLoginPage.this.getString(R.string.no_account_found);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_account_found)");
                    EmailLoginPage.this.showToast(message);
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

    /**
     * The title is set here, together with the four click handlers, during onCreate.
     */
    private final void setupClickListeners() {
        setActionBarTitleRes(R.string.login);
        ((ImageView) getCachedView(R.id.loginButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EmailLoginPage.this.loginWithEmail();
            }
        });
        ((TextView) getCachedView(R.id.registerTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(EmailLoginPage.this, EmailRegisterPage.class));
            }
        });
        ((TextView) getCachedView(R.id.forgotPasswordTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(EmailLoginPage.this, ForgotPasswordPage.class));
            }
        });
        ((TextView) getCachedView(R.id.googleSignInTextView)).setOnClickListener(new View.OnClickListener() {
            // Request code 100 must match the check in onActivityResult, otherwise the sign-in
            // result is ignored.
            @Override
            public final void onClick(View view) {
                Intent signInIntent = EmailLoginPage.getGoogleSignInClient(EmailLoginPage.this).getSignInIntent();
                Intrinsics.checkNotNullExpressionValue(signInIntent, "googleSignInClient.getSignInIntent()");
                startActivityForResult(signInIntent, 100);
            }
        });
    }

    private final void signInWithGoogleToken(String token) {
        // Unlike the email callback, this one does not supply this page as its activity.
        // getActivity, like the other two overrides, comes from the ApiCallback defaults.
        UserSession.INSTANCE.loginWithGoogle(token, new ApiCallback() {
            @Override
            public Activity getActivity() {
                return ApiCallback.ApiCallbackDefaults.getActivity(this);
            }

            @Override
            public boolean isDialogEnabled() {
                return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
            }

            @Override
            public boolean canShowErrorDialog() {
                return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
            }

            // Success follows the same path as email login, state 3 then home. Every failed
            // response shows sign_in_failed, with no finer split.
            @Override
            public void onResult(ApiResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccess()) {
                    UserSession.INSTANCE.setRegisterState(3);
                    EmailLoginPage.this.openHomePage();
                    return;
                }
                EmailLoginPage.this.showToastRes(R.string.sign_in_failed);
            }
        });
    }

    /**
     * Lazy id-to-view cache. A view that was not found is stored as null and looked up again on
     * the next call.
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
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomePage in the task and closes the
     * activities above it. finish removes this page, so Back does not lead to the login form.
     */
    public final void openHomePage() {
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are handled only by the superclass.
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException, which
                // the catch below turns into the sign_in_failed toast.
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) task.getResult(ApiException.class);
                // A null account or a null ID token ends here quietly, with no toast and no
                // request.
                if (googleSignInAccount != null) {
                    String token = googleSignInAccount.getIdToken();
                    if (token != null) {
                        Intrinsics.checkNotNullExpressionValue(token, "it");
                        signInWithGoogleToken(token);
                    }
                }
            } catch (ApiException e) {
                showToastRes(R.string.sign_in_failed);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_email_login);
        // Asks for email and profile on top of DEFAULT_SIGN_IN. requestIdToken is what makes
        // getIdToken in onActivityResult return a token instead of null.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestProfile();
        builder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        GoogleSignInClient client = GoogleSignIn.getClient(this, builder.build());
        Intrinsics.checkNotNullExpressionValue(client, "GoogleSignIn.getClient(this, gso)");
        // Assigned before setupClickListeners, so the Google button always finds the client
        // already set.
        this.googleSignInClient = client;
        setupClickListeners();
    }
}
