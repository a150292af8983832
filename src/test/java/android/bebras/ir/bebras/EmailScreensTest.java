/*
 * Drives the email login, Google sign-in, email registration, forgotten-password, password-change,
 * email-profile and banner activities under Robolectric against the test backend reached through
 * AppRun. Every test first calls AppRun.start(). Screens are opened directly through
 * AccountTest.open, filled through type, and checked by the toast a click leaves or by the
 * activity AppRun.follow reports next. UserSession.INSTANCE is the state shared with the app: its
 * register state, current user and access token show what a login, registration or logout changed,
 * while AppRun.backend shows what reached the server.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.controller.home.BannerPage;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.controller.user.ChangePasswordPage;
import android.bebras.ir.bebras.controller.user.EmailLoginPage;
import android.bebras.ir.bebras.controller.user.EmailProfilePage;
import android.bebras.ir.bebras.controller.user.EmailRegisterPage;
import android.bebras.ir.bebras.controller.user.ForgotPasswordPage;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import ir.fatemichallenge.app.R;

/** Job 7: the email, Google and banner screens from another version, each from its own start. */
@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {

    /**
     * Delegates to AccountTest.type, so fields here are filled the same way the other account
     * tests fill them.
     */
    static void type(Activity activity, int id, String text) {
        AccountTest.type(activity, id, text);
    }

    /**
     * Signs in through UserSession directly instead of through the login screen, so the
     * password-change and profile tests begin already signed in; AppRun.request supplies the
     * callback the session call needs.
     */
    static void signInWithEmail(String email, String password) {
        AppRun.request(callback -> UserSession.INSTANCE.loginWithEmail(email, password, callback));
    }

    @Test
    public void emailLoginChecksPasswordAndAccount() {
        AppRun.start();
        Activity login = AccountTest.open(EmailLoginPage.class);
        type(login, R.id.emailEditText, "student@example.com");
        // For a known address, a five-character password and a wrong eight-character one must both
        // give the same password message.
        type(login, R.id.passwordEditText, "short");
        assertEquals(login.getString(R.string.password_not_correct), AppRun.clickForToast(login, R.id.loginButton));
        type(login, R.id.passwordEditText, "password2");
        assertEquals(login.getString(R.string.password_not_correct), AppRun.clickForToast(login, R.id.loginButton));
        // An unknown address gives the no-account message instead, even with the password rejected
        // above.
        type(login, R.id.emailEditText, "nobody@example.com");
        assertEquals(login.getString(R.string.no_account_found), AppRun.clickForToast(login, R.id.loginButton));
        // registration's shortest password, 6 characters, reaches the server too
        type(login, R.id.passwordEditText, "123456");
        assertEquals(login.getString(R.string.no_account_found), AppRun.clickForToast(login, R.id.loginButton));
        type(login, R.id.emailEditText, "student@example.com");
        type(login, R.id.passwordEditText, "password1");
        // The right pair finishes the login screen, and waiting on isFinishing lets the response
        // arrive before the next activity and the session are read.
        login.findViewById(R.id.loginButton).performClick();
        AppRun.waitFor(login::isFinishing);
        assertTrue(AppRun.follow(login) instanceof HomePage);
        // After an email login the session holds register state 3 and the user's first name from
        // the backend.
        assertEquals(3, UserSession.INSTANCE.getRegisterState());
        assertEquals("مریم", UserSession.INSTANCE.getCurrentUser().getFirstName());
    }

    @Test
    public void googleSignInSendsTheIdTokenToTheBackend() throws Exception {
        AppRun.start();
        Activity login = AccountTest.open(EmailLoginPage.class);
        // Tapping the Google link must start SignInHubActivity for a result with request code 100;
        // both answers below are delivered back through receiveResult with that same intent.
        login.findViewById(R.id.googleSignInTextView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertTrue(request.intent.getComponent().getClassName().endsWith("SignInHubActivity"));

        // Google's sign-in service answers in its place: a failure, then an account with an ID token
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        // A cancelled result with a cancelled status produces only the sign_in_failed toast.
        assertEquals(login.getString(R.string.sign_in_failed), AppRun.lastToast());
        // Builds a three-part token of header, claims and signature, where the claims part is the
        // email JSON in URL-safe, unpadded, unwrapped Base64.
        String claims = Base64.encodeToString("{\"email\":\"pupil@gmail.com\"}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The expiration time is the current time in seconds plus 3600, one hour ahead.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"e30." + claims + ".sig\",\"email\":\"pupil@gmail.com\","
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"pupil\",\"grantedScopes\":[]}");
        // A successful result carries both the account extra and a success status; the backend
        // then holding a user for that email shows the token was sent on.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        AppRun.waitFor(login::isFinishing);
        assertTrue(AppRun.follow(login) instanceof HomePage);
        assertEquals(3, UserSession.INSTANCE.getRegisterState());
        assertTrue(AppRun.backend.user("pupil@gmail.com") != null);

        // with no grade yet, the profile offers the grade picker while editing
        Activity profile = AccountTest.open(EmailProfilePage.class);
        // The profile loads behind a loading dialog, so its fields are read only after that dialog
        // is gone.
        AppRun.waitForLoadingDialog();
        TextView grade = profile.findViewById(R.id.profileGradeTextView);
        assertEquals(profile.getString(R.string.select_grade), grade.getText().toString());
        // The grade picker answers only after edit mode is switched on; the first row of its
        // dialog sets the text and the tag "7".
        profile.findViewById(R.id.editButton).performClick();
        grade.performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout)).getChildAt(0).performClick();
        assertEquals("پایه هفتم", grade.getText().toString());
        assertEquals("7", grade.getTag());
    }

    @Test
    public void emailRegistrationChecksFieldsInOrder() {
        AppRun.start();
        Activity login = AccountTest.open(EmailLoginPage.class);
        Activity register = AppRun.click(login, R.id.registerTextView);
        assertTrue(register instanceof EmailRegisterPage);
        // Each row holds the field to fill (null for none), its value and the name of the string
        // resource the next submit must toast. The rows follow the page's order of checks, so each
        // fix moves the error on to the next field. A malformed address keeps the email message, a
        // five-character password gives the length message, and a mismatched confirmation keeps
        // the re-enter message.
        String[][] steps = {
                {null, null, "enter_first_name"},
                {"firstNameEditText", "رضا", "enter_last_name"},
                {"lastNameEditText", "نوری", "enter_email"},
                {"emailEditText", "reza-at-example", "enter_email"},
                {"emailEditText", "reza@example.com", "enter_password"},
                {"passwordEditText", "12345", "password_length_check"},
                {"passwordEditText", "123456", "re_enter_password"},
                {"passwordConfirmEditText", "654321", "re_enter_password"},
                {"passwordConfirmEditText", "123456", "please_select_grade"},
        };
        for (String[] step : steps) {
            if (step[0] != null) {
                // Field names are turned into ids at run time, so the table can hold plain names.
                type(register, register.getResources().getIdentifier(step[0], "id", register.getPackageName()), step[1]);
            }
            register.findViewById(R.id.submitButton).performClick();
            // The resource name is also the assertion message, so a failing row names itself.
            assertEquals(step[2], register.getString(register.getResources().getIdentifier(step[2], "string", register.getPackageName())), AppRun.lastToast());
        }
        TextView grade = register.findViewById(R.id.gradeTextView);
        grade.performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout)).getChildAt(2).performClick();
        // The third row of the grade dialog stores tag "9", and only with a grade chosen does
        // submit reach the backend.
        assertEquals("9", grade.getTag());
        register.findViewById(R.id.submitButton).performClick();
        AppRun.waitFor(register::isFinishing);
        // A completed registration returns to the email login page with register state 1, and the
        // backend holds the password as it was typed.
        assertTrue(AppRun.follow(register) instanceof EmailLoginPage);
        assertEquals(1, UserSession.INSTANCE.getRegisterState());
        assertEquals("123456", AppRun.backend.user("reza@example.com").get("password").getAsString());
    }

    @Test
    public void forgottenPasswordSendsTheResetAndGoesHome() {
        AppRun.start();
        Activity forgot = AccountTest.open(ForgotPasswordPage.class);
        type(forgot, R.id.emailEditText, "nobody@example.com");
        // An unknown address keeps the page open and toasts a literal message text rather than a
        // string resource.
        assertEquals("حسابی با این ایمیل پیدا نشد", AppRun.clickForToast(forgot, R.id.sendButton));
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.emailEditText, "student@example.com");
        // A known address toasts the sent message, moves on to the home page and leaves a
        // reset_code on the backend's user record.
        assertEquals(forgot.getString(R.string.forgot_password_email_sent), AppRun.clickForToast(forgot, R.id.sendButton));
        assertTrue(AppRun.follow(forgot) instanceof HomePage);
        assertTrue(AppRun.backend.user("student@example.com").has("reset_code"));
    }

    @Test
    public void passwordChangeChecksFieldsAndSendsTheChange() {
        AppRun.start();
        signInWithEmail("student@example.com", "password1");
        Activity change = AccountTest.open(ChangePasswordPage.class);
        // For a user signed in by email, the current-password field is visible.
        assertEquals(View.VISIBLE, change.findViewById(R.id.currentPasswordEditText).getVisibility());
        // The checks run in order: an empty submit asks for the current password, a
        // three-character new password fails the length check, and a mismatched confirmation fails
        // the re-enter check.
        change.findViewById(R.id.submitButton).performClick();
        assertEquals(change.getString(R.string.enter_password), AppRun.lastToast());
        type(change, R.id.currentPasswordEditText, "password1");
        type(change, R.id.passwordEditText, "new");
        change.findViewById(R.id.submitButton).performClick();
        assertEquals(change.getString(R.string.password_length_check), AppRun.lastToast());
        type(change, R.id.passwordEditText, "newpass1");
        type(change, R.id.passwordConfirmEditText, "newpass2");
        change.findViewById(R.id.submitButton).performClick();
        assertEquals(change.getString(R.string.re_enter_password), AppRun.lastToast());
        type(change, R.id.passwordConfirmEditText, "newpass1");
        change.findViewById(R.id.submitButton).performClick();
        // Once the change is accepted, the page finishes into the email login page, register state
        // is 1 and the backend holds the new password.
        AppRun.waitFor(change::isFinishing);
        assertTrue(AppRun.follow(change) instanceof EmailLoginPage);
        assertEquals(1, UserSession.INSTANCE.getRegisterState());
        assertEquals("newpass1", AppRun.backend.user("student@example.com").get("password").getAsString());
        // a user who signed up with Google has no current password to give
        UserSession.INSTANCE.clearUser();
        // With the session cleared, the same page opens with the field INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, AccountTest.open(ChangePasswordPage.class).findViewById(R.id.currentPasswordEditText).getVisibility());
    }

    @Test
    public void emailProfileEditsAndLogsOut() {
        AppRun.start();
        signInWithEmail("student@example.com", "password1");
        // The profile is opened with register state 3, the value that the completed sign-ins above
        // end with.
        UserSession.INSTANCE.setRegisterState(3);
        Activity profile = AccountTest.open(EmailProfilePage.class);
        AppRun.waitForLoadingDialog();
        View root = profile.getWindow().getDecorView();
        assertEquals("مریم", ContestPageTest.text(root, R.id.profileFirstNameTextView));
        assertEquals("student@example.com", ContestPageTest.text(root, R.id.profileEmailTextView));
        assertEquals("دختر", ContestPageTest.text(root, R.id.profileGenderTextView));
        assertEquals("پایه نهم", ContestPageTest.text(root, R.id.profileGradeTextView));
        // the gender picker opens only while editing
        profile.findViewById(R.id.profileGenderTextView).performClick();
        // Before editing, a click on gender opens no picker, so the latest dialog has no
        // mainLayout.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout));
        // Edit mode relabels the button to apply_edit and makes the school field focusable so it
        // can be typed into.
        profile.findViewById(R.id.editButton).performClick();
        assertEquals(profile.getString(R.string.apply_edit), ContestPageTest.text(root, R.id.editLabel));
        assertTrue(profile.findViewById(R.id.profileSchoolTextView).isFocusable());
        profile.findViewById(R.id.profileGenderTextView).performClick();
        ViewGroup genders = ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout);
        // The gender picker offers two rows, and the first is stored on the backend as gender 0.
        assertEquals(2, genders.getChildCount());
        genders.getChildAt(0).performClick();
        type(profile, R.id.profileSchoolTextView, "علامه حلی");
        // A second press applies the edit and restores the edit label. The change reaches the
        // backend and the session's user asynchronously, so both are polled.
        profile.findViewById(R.id.editButton).performClick();
        assertEquals(profile.getString(R.string.edit), ContestPageTest.text(root, R.id.editLabel));
        AppRun.waitFor(() -> "علامه حلی".equals(AppRun.backend.user("student@example.com").get("school").getAsString()));
        assertEquals(0, AppRun.backend.user("student@example.com").get("gender").getAsInt());
        AppRun.waitFor(() -> "علامه حلی".equals(UserSession.INSTANCE.getCurrentUser().getSchool()));

        // Logout asks for confirmation; after yes, the home page shows, register state is 0 and
        // the access token is empty.
        assertTrue(AppRun.click(profile, R.id.changePasswordButton) instanceof ChangePasswordPage);
        profile.findViewById(R.id.logoutButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesTextView).performClick();
        assertTrue(AppRun.follow(profile) instanceof HomePage);
        assertEquals(0, UserSession.INSTANCE.getRegisterState());
        assertEquals("", UserSession.INSTANCE.getAccessToken());
    }

    @Test
    public void bannerClosesHidesAndOpensItsLink() {
        AppRun.start();
        Activity banner = AccountTest.open(BannerPage.class);
        // The link leaves the app as an ACTION_VIEW intent for the banner's address.
        banner.findViewById(R.id.linkTextView).performClick();
        Intent link = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://banner.example/", link.getDataString());
        // Close only finishes the page and leaves can_show_banner unwritten or true, while the
        // hide link finishes it and stores false.
        banner.findViewById(R.id.closeImageView).performClick();
        assertTrue(banner.isFinishing());
        assertTrue(PrefsHelper.INSTANCE.getDefaultPrefs().getBoolean("can_show_banner", true));
        banner = AccountTest.open(BannerPage.class);
        banner.findViewById(R.id.hideBannerTextView).performClick();
        assertTrue(banner.isFinishing());
        assertFalse(PrefsHelper.INSTANCE.getDefaultPrefs().getBoolean("can_show_banner", true));
    }
}
