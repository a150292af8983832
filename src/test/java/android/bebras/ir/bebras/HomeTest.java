/*
 * Checks where the home page's buttons lead: each contest button opens ContestsPage with its own
 * contest_type extra and title, the login button follows the session's sign-in, and the about
 * button opens AboutPage.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bebras.ir.bebras.controller.about.AboutPage;
import android.bebras.ir.bebras.controller.contest.ContestsPage;
import android.bebras.ir.bebras.controller.user.LoginPage;
import android.bebras.ir.bebras.controller.user.ProfilePage;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.fatemichallenge.app.R;

/** Job 2: the home page's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void contestButtonsOpenTheirCategories() {
        Activity home = AppRun.start();
        Activity bebras = AppRun.click(home, R.id.bebrasContestsTextView);
        assertTrue(bebras instanceof ContestsPage);
        // The first contest button passes contest_type 0 and the kangaroo one passes 1; the
        // default of -1 makes a missing extra fail the check.
        assertEquals(0, bebras.getIntent().getIntExtra("contest_type", -1));
        assertEquals(home.getString(R.string.bebras_challenges), title(bebras));
        Activity kangaroo = AppRun.click(home, R.id.kangarooContestsTextView);
        assertEquals(1, kangaroo.getIntent().getIntExtra("contest_type", -1));
        assertEquals(home.getString(R.string.kangaroo_challenges), title(kangaroo));
    }

    @Test
    public void loginButtonFollowsRegisterState() {
        Activity home = AppRun.start();
        assertTrue(AppRun.click(home, R.id.loginImageView) instanceof LoginPage);
        // After signing in, the home page is opened again from its intent, so the new instance
        // shows the profile label and its login button leads to ProfilePage.
        AppRun.signIn("0013542419", "mabna1234");
        Activity again = AppRun.open(home.getIntent());
        assertEquals(home.getString(R.string.profile), ((TextView) again.findViewById(R.id.loginTextView)).getText().toString());
        assertTrue(AppRun.click(again, R.id.loginImageView) instanceof ProfilePage);
    }

    @Test
    public void aboutLinkOpensAboutPage() {
        Activity about = AppRun.click(AppRun.start(), R.id.aboutButton);
        assertTrue(about instanceof AboutPage);
        assertEquals(about.getString(R.string.about), title(about));
    }

    /**
     * Reads the text of a page's actionBarTitleTextView, where these pages show their title.
     */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionBarTitleTextView)).getText().toString();
    }
}
