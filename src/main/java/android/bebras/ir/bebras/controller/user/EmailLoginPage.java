package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.ViewIds;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.data.api.service.AuthRepository;
import android.bebras.ir.bebras.helper.BaseActivity;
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

import common.base.util.network.ApiCallback;
import common.base.util.network.ApiResponse;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EmailLoginPage extends BaseActivity {
    private GoogleSignInClient googleSignInClient;
    private HashMap viewCache;

    // Throws when the client is read before onCreate has set it
    public static final GoogleSignInClient getGoogleSignInClient(EmailLoginPage page) {
        GoogleSignInClient client = page.googleSignInClient;
        if (client == null) {
            Intrinsics.o("googleSignInClient");
            throw null;
        }
        return client;
    }

    /**
     * Unlike registration, login rejects passwords shorter than 8 characters locally with
     * password_not_correct, before any request.
     */
    private final void loginWithEmail() {
        if (((EditText) getCachedView(ViewIds.passwordEditText)).length() < 8) {
            showMessage(R.string.password_not_correct);
            return;
        }
        AuthRepository authRepository = AuthRepository.INSTANCE;
        EditText editText = (EditText) getCachedView(ViewIds.emailEditText);
        Intrinsics.d(editText, "emailEditText");
        String email = editText.getText().toString();
        EditText editText2 = (EditText) getCachedView(ViewIds.passwordEditText);
        Intrinsics.d(editText2, "passwordEditText");
        authRepository.loginWithEmail(email, editText2.getText().toString(), new ApiCallback() {
            private Activity activity = EmailLoginPage.this;

            @Override
            public void onResponse(ApiResponse response) {
                Intrinsics.e(response, "response");
                if (response.isSuccessful()) {
                    // Login state 3 follows an email or Google login; register and password change
                    // set 1 instead.
                    AuthRepository.INSTANCE.setLoginState(3);
                    EmailLoginPage.this.openHomePage();
                } else if (response.isUnauthorized()) {
                    EmailLoginPage.this.showMessage(R.string.password_not_correct);
                } else if (response.isNotFound()) {
                    String message = EmailLoginPage.this.getString(R.string.no_account_found);
                    Intrinsics.d(message, "getString(R.string.no_account_found)");
                    EmailLoginPage.this.showMessageText(message);
                }
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public boolean showProgress() {
                return ApiCallback.DefaultImpls.showProgress(this);
            }

            @Override
            public boolean showError() {
                return ApiCallback.DefaultImpls.showError(this);
            }
        });
    }

    private final void setupClickListeners() {
        setPageTitle(R.string.login);
        ((ImageView) getCachedView(ViewIds.loginButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EmailLoginPage.this.loginWithEmail();
            }
        });
        ((TextView) getCachedView(ViewIds.registerTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(EmailLoginPage.this, EmailRegisterPage.class));
            }
        });
        ((TextView) getCachedView(ViewIds.forgotPasswordTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(EmailLoginPage.this, ForgotPasswordPage.class));
            }
        });
        ((TextView) getCachedView(ViewIds.googleSignInTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent signInIntent = EmailLoginPage.getGoogleSignInClient(EmailLoginPage.this).getSignInIntent();
                Intrinsics.d(signInIntent, "googleSignInClient.getSignInIntent()");
                // Request code 100 must match the check in onActivityResult, or the Google result
                // is ignored.
                startActivityForResult(signInIntent, 100);
            }
        });
    }

    private final void signInWithGoogleToken(String token) {
        AuthRepository.INSTANCE.loginWithGoogle(token, new ApiCallback() {
            @Override
            public Activity getActivity() {
                return ApiCallback.DefaultImpls.getActivity(this);
            }

            @Override
            public boolean showProgress() {
                return ApiCallback.DefaultImpls.showProgress(this);
            }

            @Override
            public boolean showError() {
                return ApiCallback.DefaultImpls.showError(this);
            }

            @Override
            public void onResponse(ApiResponse response) {
                Intrinsics.e(response, "response");
                if (response.isSuccessful()) {
                    AuthRepository.INSTANCE.setLoginState(3);
                    EmailLoginPage.this.openHomePage();
                    return;
                }
                // Any unsuccessful response, whatever its status, shows the same sign_in_failed
                // message.
                EmailLoginPage.this.showMessage(R.string.sign_in_failed);
            }
        });
    }

    @Override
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

    public final void openHomePage() {
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(67108864);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) task.getResult(ApiException.class);
                if (googleSignInAccount != null) {
                    // A null token ends the flow silently with no message to the user.
                    String token = googleSignInAccount.n();
                    if (token != null) {
                        Intrinsics.d(token, "it");
                        signInWithGoogleToken(token);
                    }
                }
            } catch (ApiException e) {
                showMessage(R.string.sign_in_failed);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_email_login);
        // The client is built before setupClickListeners so the Google sign-in button finds it
        // set.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.p);
        builder.b();
        builder.e();
        builder.d("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        GoogleSignInClient client = GoogleSignIn.getClient(this, builder.a());
        Intrinsics.d(client, "GoogleSignIn.getClient(this, gso)");
        this.googleSignInClient = client;
        setupClickListeners();
    }
}
