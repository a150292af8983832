/*
 * Checks how failed requests are reported on the sign-in pages. A loading dialog shows while the
 * request runs and is closed by the time the error toast appears. An error handler registered on
 * HttpClient for a message key receives the failed response in place of the toast. A request sent
 * with no network gives the network message.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.controller.user.LoginPage;
import android.bebras.ir.bebras.controller.user.MabnaLoginPage;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import ir.fatemichallenge.app.R;

/** Job 8: failed requests show a message, and a loading dialog shows while a request runs. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void failedRequestShowsTheServersMessageAfterTheLoadingDialog() {
        AppRun.start();
        Activity mabna = AccountTest.open(MabnaLoginPage.class);
        AccountTest.type(mabna, R.id.nationalCodeMabnaTextInputEditText, "0013542419");
        AccountTest.type(mabna, R.id.mabnaPasswordTextInputEditText, "wrong");
        mabna.findViewById(R.id.mabnaSignInTextView).performClick();
        // Read right after the click, the latest dialog is the loading dialog, still showing
        // before any answer; once the error toast has come, it is closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("کد ملی یا رمز عبور نادرست است", AppRun.nextToast());
        assertFalse(loading.isShowing());
        // A failed sign-in leaves register state at 0.
        assertEquals(0, UserSession.INSTANCE.getRegisterState());
    }

    @Test
    public void errorHandlerTakesTheFailureInsteadOfTheToast() {
        AppRun.start();
        java.util.List<app.network.api.ApiResponse> handled = new java.util.ArrayList<>();
        // The handler is registered under the message_fa key on the shared HttpClient.instance;
        // the finally block removes it so later tests get toasts again.
        app.network.api.HttpClient.instance.setErrorHandler("message_fa", handled::add);
        try {
            Activity mabna = AccountTest.open(MabnaLoginPage.class);
            AccountTest.type(mabna, R.id.nationalCodeMabnaTextInputEditText, "0013542419");
            AccountTest.type(mabna, R.id.mabnaPasswordTextInputEditText, "wrong");
            mabna.findViewById(R.id.mabnaSignInTextView).performClick();
            AppRun.waitForLoadingDialog();
            // Exactly one failed response goes to the handler, and no toast is shown at all.
            assertEquals(1, handled.size());
            assertEquals(null, AppRun.lastToast());
        } finally {
            app.network.api.HttpClient.instance.setErrorHandler("message_fa", null);
        }
    }

    @Test
    public void requestWithoutNetworkShowsTheNetworkMessage() throws Exception {
        AppRun.start();
        Activity login = AccountTest.open(LoginPage.class);
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 yields a free port, which try-with-resources closes again at once, so
        // pointing http.proxyPort at it sends requests to a closed port.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // The connectivity manager is also made to report no active network.
            shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            AccountTest.type(login, R.id.nationalCodeLoginEditText, "0013542419");
            login.findViewById(R.id.signInTextView).performClick();
            assertEquals(login.getString(R.string.check_network_connection), AppRun.nextToast());
        } finally {
            // The saved port is put back so later tests see the original value; the property must
            // already be set before the test, since setProperty rejects null.
            System.setProperty("http.proxyPort", port);
        }
    }
}
