/*
 * Robolectric tests that drive the account pages end to end through AppRun, which resets the
 * backend on each start. They click views, type into fields, follow each started activity and read
 * toasts. Each test checks the pages shown and the state left in the UserSession singleton, the
 * HttpClient token and the backend records. The register state they expect is 0 when signed out or
 * refused, 1 while an activation code is pending, and 3 once signed in.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.api.ContestApi;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.controller.user.ActivatePage;
import android.bebras.ir.bebras.controller.user.LoginPage;
import android.bebras.ir.bebras.controller.user.MabnaLoginPage;
import android.bebras.ir.bebras.controller.user.ProfilePage;
import android.bebras.ir.bebras.controller.user.RegisterPage;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network.api.ApiResponse;
import app.network.api.HttpClient;
import app.util.PrefsHelper;
import ir.fatemichallenge.app.R;

/** Job 6: national-code accounts, and the token refresh behind every signed-in request. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Setting the text fires the field's text watchers, so a page that acts on text changes reacts
     * as if the user had typed.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds the page straight from the application context, skipping the pages that would
     * normally lead to it. AppRun.open then starts it by its component class name.
     */
    static Activity open(Class<? extends Activity> page) {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), page));
    }

    @Test
    public void activationCodeSignsIn() {
        // Signed out, the home page's login image leads to LoginPage.
        Activity login = AppRun.click(AppRun.start(), R.id.loginImageView);
        assertTrue(login instanceof LoginPage);
        type(login, R.id.nationalCodeLoginEditText, "۰۰۱۳۵۴۲۴۱۹");
        login.findViewById(R.id.signInTextView).performClick();
        // nextToast waits for a toast newer than the current one, so it also covers the time the
        // request takes.
        assertEquals(login.getString(R.string.activate_code_sent_message), AppRun.nextToast());
        assertEquals(1, UserSession.INSTANCE.getRegisterState());
        assertEquals("0013542419", UserSession.INSTANCE.getNationalCode());
        Activity activate = AppRun.follow(login);
        assertTrue(activate instanceof ActivatePage);
        // The message names the phone number the backend holds for this national code.
        assertEquals(login.getString(R.string.active_page_message, "09121234567"), ContestPageTest.text(activate.getWindow().getDecorView(), R.id.activateMessageTextView));
        assertEquals(login.getString(R.string.your_national_code, "0013542419"), ContestPageTest.text(activate.getWindow().getDecorView(), R.id.yourNationalCodeTextView));

        // Submitting with an empty code field shows the error toast right away, without a request,
        // so lastToast can be read at once.
        activate.findViewById(R.id.submitActivatePageImageView).performClick();
        assertEquals(login.getString(R.string.activate_code_error), AppRun.lastToast());
        String code = AppRun.backend.activationCode("0013542419");
        // Picks a code that cannot equal the real one: "1111" when the real code is "0000", and
        // "0000" otherwise.
        type(activate, R.id.codeEditText, code.equals("0000") ? "1111" : "0000");
        // No click happens here: typing alone submits the code, so the toast comes from the
        // field's text watcher.
        assertEquals(login.getString(R.string.activate_code_error), AppRun.nextToast());
        type(activate, R.id.codeEditText, code);
        // The page finishes after starting the next activity, so waiting for isFinishing makes
        // sure follow finds it.
        AppRun.waitFor(activate::isFinishing);
        assertTrue(AppRun.follow(activate) instanceof HomePage);
        assertEquals(3, UserSession.INSTANCE.getRegisterState());
        // HttpClient must hold the same token the session saved, or later signed-in requests would
        // go out without it.
        assertEquals(UserSession.INSTANCE.getAccessToken(), HttpClient.instance.getAuthToken().getValue());
        assertEquals("سارا احمدی", UserSession.INSTANCE.getCurrentUser().getName());
    }

    @Test
    public void loginRefusesWrongAndUnknownCodes() {
        AppRun.start();
        Activity login = open(LoginPage.class);
        // This code is refused before any request is sent, since lastToast is read without
        // waiting.
        type(login, R.id.nationalCodeLoginEditText, "0013542418");
        login.findViewById(R.id.signInTextView).performClick();
        assertEquals(login.getString(R.string.national_code_is_wrong), AppRun.lastToast());
        type(login, R.id.nationalCodeLoginEditText, "2468135792");
        login.findViewById(R.id.signInTextView).performClick();
        // A well-formed code that the backend has no user for is refused only after the response
        // arrives, hence the wait.
        AppRun.waitFor(() -> login.getString(R.string.national_code_dose_not_exist).equals(AppRun.lastToast()));
        assertEquals(0, UserSession.INSTANCE.getRegisterState());
    }

    @Test
    public void registerStateRedirectsAndActivationEnds() {
        AppRun.start();
        // Register state 1 and a stored activation time make LoginPage forward straight to
        // ActivatePage.
        UserSession.INSTANCE.setRegisterState(1);
        UserSession.INSTANCE.saveActivationTime(300);
        Activity login = open(LoginPage.class);
        Activity activate = AppRun.follow(login);
        assertTrue(activate instanceof ActivatePage);
        activate.findViewById(R.id.supportContactTextView).performClick();
        // The support link starts a dial intent with a tel: address, not a call.
        Intent dial = shadowOf(activate).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000000", dial.getDataString());
        // Going back from activation leads home, but it keeps the pending state 1.
        activate.onBackPressed();
        assertTrue(AppRun.follow(activate) instanceof HomePage);
        assertEquals(1, UserSession.INSTANCE.getRegisterState());
        // the code's time runs out: back to login with state 0
        PrefsHelper.INSTANCE.putLong("activate_ttl", 0L);
        activate = open(ActivatePage.class);
        // Lets 600 ms of the page's posted work run. By then it must have started LoginPage and
        // reset the state.
        AppRun.idle(600);
        assertTrue(AppRun.follow(activate) instanceof LoginPage);
        assertEquals(0, UserSession.INSTANCE.getRegisterState());
        // With state 3, opening LoginPage forwards straight to HomePage.
        UserSession.INSTANCE.setRegisterState(3);
        assertTrue(AppRun.follow(open(LoginPage.class)) instanceof HomePage);
    }

    @Test
    public void registrationChecksFieldsInOrderAndLeadsToActivation() {
        Activity register = AppRun.click(AppRun.click(AppRun.start(), R.id.loginImageView), R.id.registerTextView);
        assertTrue(register instanceof RegisterPage);
        View button = register.findViewById(R.id.registerNewTextView);
        // With an empty form, the name is the first field checked.
        button.performClick();
        assertEquals(register.getString(R.string.enter_name), AppRun.lastToast());
        type(register, R.id.nameEditText, "نیما");
        // Once the name is given, the national code is checked next and this one is refused.
        type(register, R.id.nationalCodeEditText, "2468135791");
        button.performClick();
        assertEquals(register.getString(R.string.national_code_is_wrong), AppRun.lastToast());
        type(register, R.id.nationalCodeEditText, "۲۴۶۸۱۳۵۷۹۲");
        // A four-digit phone number fails the phone check, which comes before the grade.
        type(register, R.id.phoneNumberEditText, "0912");
        button.performClick();
        assertEquals(register.getString(R.string.edit_phone_number), AppRun.lastToast());
        type(register, R.id.phoneNumberEditText, "09125550000");
        button.performClick();
        assertEquals(register.getString(R.string.please_select_grade), AppRun.lastToast());

        TextView grade = register.findViewById(R.id.gradeTextView);
        grade.performClick();
        // The grade picker is a dialog that may fill its list after a delay, so the test waits for
        // both the dialog and its item layout.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout) != null);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.mainLayout);
        assertEquals(3, items.getChildCount());
        // The second of the three choices sets the text shown and keeps the value sent to the
        // backend in the view's tag.
        items.getChildAt(1).performClick();
        assertEquals("پایه هشتم", grade.getText().toString());
        assertEquals("8", grade.getTag());

        button.performClick();
        AppRun.waitFor(register::isFinishing);
        assertTrue(AppRun.follow(register) instanceof ActivatePage);
        assertEquals(1, UserSession.INSTANCE.getRegisterState());
        assertEquals("09125550000", UserSession.INSTANCE.getPhone());
        // The backend record stores the grade tag, not the label shown.
        assertEquals("8", AppRun.backend.user("2468135792").get("grade").getAsString());
    }

    @Test
    public void passwordLoginOpensHome() {
        // The password sign-in path starts from the same login page through its own link.
        Activity mabna = AppRun.click(AppRun.click(AppRun.start(), R.id.loginImageView), R.id.signInFromMabnaTextView);
        assertTrue(mabna instanceof MabnaLoginPage);
        type(mabna, R.id.nationalCodeMabnaTextInputEditText, "0013542419");
        type(mabna, R.id.mabnaPasswordTextInputEditText, "mabna1234");
        mabna.findViewById(R.id.mabnaSignInTextView).performClick();
        AppRun.waitFor(mabna::isFinishing);
        assertTrue(AppRun.follow(mabna) instanceof HomePage);
        assertEquals(3, UserSession.INSTANCE.getRegisterState());
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        // The intent of the home page from startSignedIn is reopened, so home is rebuilt after
        // sign-in. Its login image then leads to the profile.
        Activity profile = AppRun.click(AppRun.open(AppRun.startSignedIn().getIntent()), R.id.loginImageView);
        assertTrue(profile instanceof ProfilePage);
        // the page refreshes the stored user from the backend behind its loading dialog
        AppRun.waitForLoadingDialog();
        View root = profile.getWindow().getDecorView();
        assertEquals("سارا احمدی", ContestPageTest.text(root, R.id.profileNameTextView));
        assertEquals("پایه هفتم", ContestPageTest.text(root, R.id.profileGradeTextView));
        assertEquals("09121234567", ContestPageTest.text(root, R.id.profilePhoneNumberTextView));
        assertEquals("0013542419", ContestPageTest.text(root, R.id.profileNationalCodeTextView));
        profile.findViewById(R.id.logoutButton).performClick();
        // Logout asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesTextView).performClick();
        Activity home = AppRun.follow(profile);
        // Logout clears the state, the token and the stored user's name. The home page built next
        // shows the login label again.
        assertEquals(0, UserSession.INSTANCE.getRegisterState());
        assertEquals("", UserSession.INSTANCE.getAccessToken());
        assertEquals("", UserSession.INSTANCE.getCurrentUser().getName());
        assertEquals(home.getString(R.string.login), ((TextView) home.findViewById(R.id.loginTextView)).getText().toString());
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestRetried() {
        AppRun.startSignedIn();
        String stale = UserSession.INSTANCE.getAccessToken();
        // Only the backend's copy of the token is expired, so the app still sends the old token it
        // holds.
        AppRun.backend.expireAccessToken("0013542419");
        // The request succeeds, which means the app refreshed the token and repeated the call by
        // itself, without the callback seeing the failure.
        ApiResponse result = AppRun.request(callback -> ContestApi.INSTANCE.getContest("1", callback));
        assertTrue(result.isSuccess());
        assertEquals(2, result.getJsonBody().optInt("user_access"));
        // The session and HttpClient both carry the new token afterwards.
        assertNotEquals(stale, UserSession.INSTANCE.getAccessToken());
        assertEquals(UserSession.INSTANCE.getAccessToken(), HttpClient.instance.getAuthToken().getValue());
    }
}
