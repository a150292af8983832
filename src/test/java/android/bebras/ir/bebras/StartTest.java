/*
 * Launches the app through AppRun.start, which should return the activity in front once the splash
 * has finished. It prints that activity's description to the test output, then checks that it is
 * HomePage with both contest list labels visible and the login label showing the login string
 * resource.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.fatemichallenge.app.R;

/** Job 1: the app starts at SplashPage and reaches HomePage after the splash delay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterOneSecond() {
        Activity home = AppRun.start();
        System.out.println(AppRun.describe(home));
        assertTrue(home instanceof HomePage);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bebrasContestsTextView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.kangarooContestsTextView).getVisibility());
        assertEquals(home.getString(R.string.login), ((TextView) home.findViewById(R.id.loginTextView)).getText().toString());
    }
}
