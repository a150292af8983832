/*
 * Lets a signed-in user set a new password. onCreate inflates the layout and calls setupViews,
 * which sets the title, wires the submit button and hides the current-password field when the
 * current user reports no password. On submit, validateInputs checks the fields in a fixed order,
 * and only when it reports no problem are the current and new passwords passed to
 * UserSession.changePassword. A successful response sets the register state to 1 and replaces this
 * screen with EmailLoginPage.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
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

public final class ChangePasswordPage extends BaseActivity {
    private HashMap viewCache;

    /**
     * Returns true when a check fails, after showing that check's toast, and false when every
     * check passes, so callers proceed only on false. Checks stop at the first failure, in this
     * order: current password empty (only while its field is visible), new password empty, new
     * password under 6 characters, confirmation empty, confirmation different. For example, a new
     * password "abc" shows password_length_check and the confirmation is never read.
     */
    private final boolean validateInputs() {
        int messageRes;
        EditText editText = (EditText) getCachedView(R.id.currentPasswordEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "currentPasswordEditText");
        boolean isEmpty = false;
        // setupViews makes the field INVISIBLE for users without a password, so for them this
        // emptiness check is skipped.
        if (editText.getVisibility() == View.VISIBLE) {
            EditText editText2 = (EditText) getCachedView(R.id.currentPasswordEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "currentPasswordEditText");
            if (editText2.getText().toString().length() == 0) {
                isEmpty = true;
            }
            // The current-password branch shows its own toast and returns here, instead of falling
            // through to the shared toast at the end.
            if (isEmpty) {
                messageRes = R.string.enter_password;
                showToastRes(messageRes);
                return true;
            }
        }
        EditText editText3 = (EditText) getCachedView(R.id.passwordEditText);
        Intrinsics.checkNotNullExpressionValue(editText3, "passwordEditText");
        boolean isPasswordEmpty = false;
        if (editText3.getText().toString().length() == 0) {
            isPasswordEmpty = true;
        }
        if (isPasswordEmpty) {
            messageRes = R.string.enter_password;
        } else {
            EditText editText4 = (EditText) getCachedView(R.id.passwordEditText);
            Intrinsics.checkNotNullExpressionValue(editText4, "passwordEditText");
            // The length is counted on the String, so "12345" fails and "123456" passes.
            if (editText4.getText().toString().length() < 6) {
                messageRes = R.string.password_length_check;
            } else {
                EditText editText5 = (EditText) getCachedView(R.id.passwordConfirmEditText);
                Intrinsics.checkNotNullExpressionValue(editText5, "passwordConfirmEditText");
                boolean isConfirmEmpty = false;
                if (editText5.getText().toString().length() == 0) {
                    isConfirmEmpty = true;
                }
                if (isConfirmEmpty) {
                    messageRes = R.string.re_enter_password;
                } else {
                    EditText editText6 = (EditText) getCachedView(R.id.passwordConfirmEditText);
                    Intrinsics.checkNotNullExpressionValue(editText6, "passwordConfirmEditText");
                    String confirmPassword = editText6.getText().toString();
                    EditText editText7 = (EditText) getCachedView(R.id.passwordEditText);
                    Intrinsics.checkNotNullExpressionValue(editText7, "passwordEditText");
                    // Exact string comparison, so a trailing space in only one of the two fields
                    // counts as a mismatch.
                    if (!Intrinsics.areEqual(confirmPassword, editText7.getText().toString())) {
                        messageRes = R.string.re_enter_password;
                    } else {
                        return false;
                    }
                }
            }
        }
        // Each branch that reaches this point has set messageRes to the message for the check that
        // failed.
        showToastRes(messageRes);
        return true;
    }

    /**
     * Validation runs on every tap, and a request is sent only when validateInputs returns false.
     */
    private final void setupSubmitButton() {
        ((ImageView) getCachedView(R.id.submitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!validateInputs()) {
                    UserSession authRepository = UserSession.INSTANCE;
                    EditText editText = (EditText) getCachedView(R.id.currentPasswordEditText);
                    Intrinsics.checkNotNullExpressionValue(editText, "currentPasswordEditText");
                    // This text is read even when the field is hidden, and it is sent as whatever
                    // the hidden field holds.
                    String currentPassword = editText.getText().toString();
                    EditText editText2 = (EditText) getCachedView(R.id.passwordEditText);
                    Intrinsics.checkNotNullExpressionValue(editText2, "passwordEditText");
                    authRepository.changePassword(currentPassword, editText2.getText().toString(), new ApiCallback() {
                        // The callback hands this page out through getActivity.
                        private Activity activity = ChangePasswordPage.this;

                        @Override
                        public void onResult(ApiResponse response) {
                            Intrinsics.checkNotNullParameter(response, "response");
                            // Only success is handled here; a failed response leaves the form as
                            // it is.
                            if (response.isSuccess()) {
                                // After setting the state, the login page opens and this page
                                // finishes, so Back does not return to the form.
                                UserSession.INSTANCE.setRegisterState(1);
                                ChangePasswordPage.this.startActivity(new Intent(ChangePasswordPage.this,
                                        EmailLoginPage.class));
                                ChangePasswordPage.this.finish();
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
            }
        });
    }

    private final void setupViews() {
        setActionBarTitleRes(R.string.change_password_page_title);
        setupSubmitButton();
        // Hiding happens once, at creation. validateInputs follows the field's visibility, so the
        // check and the hidden field stay in step.
        if (!UserSession.INSTANCE.getCurrentUser().hasPassword()) {
            EditText editText = (EditText) getCachedView(R.id.currentPasswordEditText);
            Intrinsics.checkNotNullExpressionValue(editText, "currentPasswordEditText");
            editText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same lazy id-to-view cache as the other pages: a null result is re-queried on the next call.
     * It is only useful after setContentView in onCreate.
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_change_password);
        setupViews();
    }
}
