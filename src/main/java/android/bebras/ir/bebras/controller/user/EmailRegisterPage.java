/*
 * Collects first name, last name, email, password, confirmation and a grade, and creates an
 * account through UserSession.register. The grade field is a TextView: tapping it loads grades via
 * GradeApi and GradeListCallback, and GradeSelectListener stores the chosen grade's id in that
 * TextView's tag. On submit, validateForm checks every field and buildRegisterRequest copies the
 * values into a ProfileForm. A successful response sets the register state to 1 and moves to
 * EmailLoginPage, so the user still signs in afterwards.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.api.GradeApi;
import android.bebras.ir.bebras.models.ProfileForm;
import app.ui.activity.BaseActivity;
import android.bebras.ir.bebras.helper.EmailValidator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.api.ApiCallback;
import app.network.api.ApiResponse;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EmailRegisterPage extends BaseActivity {
    private HashMap viewCache;

    /**
     * Returns true after showing the toast for the first failed check, and false when all checks
     * pass. The order is first name, last name, email empty, email format, password empty,
     * password under 6 characters, confirmation empty, confirmation different, no grade chosen.
     * Example: every text field filled, password "secret1" typed twice, grade never tapped. Each
     * text check passes, the tag is still null, so please_select_grade is shown and true is
     * returned.
     */
    private final boolean validateForm() {
        int messageRes;
        EditText editText = (EditText) getCachedView(R.id.firstNameEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "firstNameEditText");
        boolean isFirstNameEmpty = false;
        // Only the length is tested, so a name made only of spaces passes.
        if (editText.getText().toString().length() == 0) {
            isFirstNameEmpty = true;
        }
        if (isFirstNameEmpty) {
            messageRes = R.string.enter_first_name;
        } else {
            EditText editText2 = (EditText) getCachedView(R.id.lastNameEditText);
            Intrinsics.checkNotNullExpressionValue(editText2, "lastNameEditText");
            boolean isLastNameEmpty = false;
            if (editText2.getText().toString().length() == 0) {
                isLastNameEmpty = true;
            }
            if (isLastNameEmpty) {
                messageRes = R.string.enter_last_name;
            } else {
                EditText editText3 = (EditText) getCachedView(R.id.emailEditText);
                Intrinsics.checkNotNullExpressionValue(editText3, "emailEditText");
                boolean isEmailEmpty = false;
                if (editText3.getText().toString().length() == 0) {
                    isEmailEmpty = true;
                }
                if (isEmailEmpty) {
                    messageRes = R.string.enter_email;
                } else {
                    EmailValidator emailValidator = EmailValidator.INSTANCE;
                    EditText editText4 = (EditText) getCachedView(R.id.emailEditText);
                    Intrinsics.checkNotNullExpressionValue(editText4, "emailEditText");
                    // A malformed address reuses enter_email, the same message shown for an empty
                    // one.
                    if (!emailValidator.isValid(editText4.getText().toString())) {
                        messageRes = R.string.enter_email;
                    } else {
                        EditText editText5 = (EditText) getCachedView(R.id.passwordEditText);
                        Intrinsics.checkNotNullExpressionValue(editText5, "passwordEditText");
                        boolean isPasswordEmpty = false;
                        if (editText5.getText().toString().length() == 0) {
                            isPasswordEmpty = true;
                        }
                        if (isPasswordEmpty) {
                            messageRes = R.string.enter_password;
                        } else {
                            EditText editText6 = (EditText) getCachedView(R.id.passwordEditText);
                            Intrinsics.checkNotNullExpressionValue(editText6, "passwordEditText");
                            // Counted in String characters: "12345" gives password_length_check,
                            // "123456" passes on to the confirmation checks.
                            if (editText6.getText().toString().length() < 6) {
                                messageRes = R.string.password_length_check;
                            } else {
                                EditText editText7 = (EditText) getCachedView(R.id.passwordConfirmEditText);
                                Intrinsics.checkNotNullExpressionValue(editText7, "passwordConfirmEditText");
                                boolean isConfirmEmpty = false;
                                if (editText7.getText().toString().length() == 0) {
                                    isConfirmEmpty = true;
                                }
                                if (isConfirmEmpty) {
                                    messageRes = R.string.re_enter_password;
                                } else {
                                    EditText editText8 = (EditText) getCachedView(R.id.passwordConfirmEditText);
                                    Intrinsics.checkNotNullExpressionValue(editText8, "passwordConfirmEditText");
                                    String confirmPassword = editText8.getText().toString();
                                    EditText editText9 = (EditText) getCachedView(R.id.passwordEditText);
                                    Intrinsics.checkNotNullExpressionValue(editText9, "passwordEditText");
                                    // Exact equality, so a case difference or an extra space in
                                    // one field gives re_enter_password.
                                    if (!Intrinsics.areEqual(confirmPassword, editText9.getText().toString())) {
                                        messageRes = R.string.re_enter_password;
                                    } else {
                                        TextView textView = (TextView) getCachedView(R.id.gradeTextView);
                                        Intrinsics.checkNotNullExpressionValue(textView, "gradeTextView");
                                        // The tag is null until GradeSelectListener stores a grade
                                        // id, so a non-null tag is the only sign a grade was
                                        // picked.
                                        if (textView.getTag() != null) {
                                            return false;
                                        }
                                        messageRes = R.string.please_select_grade;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        showToastRes(messageRes);
        return true;
    }

    /**
     * Call this only after validateForm has returned false. It calls toString on the grade tag,
     * which throws NullPointerException if no grade was chosen. The password is copied once, and
     * the confirmation field is not sent.
     */
    private final ProfileForm buildRegisterRequest() {
        ProfileForm registerRequest = new ProfileForm();
        EditText editText = (EditText) getCachedView(R.id.firstNameEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "firstNameEditText");
        registerRequest.setFirstName(editText.getText().toString());
        EditText editText2 = (EditText) getCachedView(R.id.lastNameEditText);
        Intrinsics.checkNotNullExpressionValue(editText2, "lastNameEditText");
        registerRequest.setLastName(editText2.getText().toString());
        EditText editText3 = (EditText) getCachedView(R.id.emailEditText);
        Intrinsics.checkNotNullExpressionValue(editText3, "emailEditText");
        registerRequest.setEmail(editText3.getText().toString());
        EditText editText4 = (EditText) getCachedView(R.id.passwordEditText);
        Intrinsics.checkNotNullExpressionValue(editText4, "passwordEditText");
        registerRequest.setPassword(editText4.getText().toString());
        TextView textView = (TextView) getCachedView(R.id.gradeTextView);
        Intrinsics.checkNotNullExpressionValue(textView, "gradeTextView");
        // The tag holds the id from QuizSummary.getId, and is sent here as its text form.
        registerRequest.setGrade(textView.getTag().toString());
        return registerRequest;
    }

    /**
     * Each tap on the grade field sends a new request. No list is kept between taps.
     */
    private final void loadGrades() {
        GradeApi.INSTANCE.getGrades(new GradeListCallback(this));
    }

    private final void setupRegisterButton() {
        ((ImageView) getCachedView(R.id.submitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The request is built and sent only when validation reports no problem.
                if (!validateForm()) {
                    UserSession.INSTANCE.register(buildRegisterRequest(), new ApiCallback() {
                        private Activity activity = EmailRegisterPage.this;

                        @Override
                        public void onResult(ApiResponse response) {
                            Intrinsics.checkNotNullParameter(response, "response");
                            // Only success is handled here; on failure the form stays filled in.
                            if (response.isSuccess()) {
                                // Registration stores state 1 and leads to the login page, whereas
                                // a successful login stores 3 and goes home.
                                UserSession.INSTANCE.setRegisterState(1);
                                EmailRegisterPage.this.startActivity(new Intent(EmailRegisterPage.this,
                                        EmailLoginPage.class));
                                EmailRegisterPage.this.finish();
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
        setActionBarTitleRes(R.string.register);
        setupRegisterButton();
        ((TextView) getCachedView(R.id.gradeTextView)).setOnClickListener(new View.OnClickListener() {
            // Tapping the grade field starts the load-then-select flow, which ends in
            // GradeSelectListener filling this same view.
            @Override
            public final void onClick(View view) {
                loadGrades();
            }
        });
    }

    /**
     * Lazy id-to-view cache, also reached from GradeSelectListener through GradeListCallback's
     * page field, so that class depends on it being public.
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
        setContentView((int) R.layout.activity_email_register);
        setupViews();
    }
}
