package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.controller.contest.ContestsPage;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.fatemichallenge.app.R;

/** Job 3: the contest list of a category, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ContestListTest {

    @Test
    public void bebrasListShowsImportantContestAsHeader() {
        Activity home = AppRun.start();
        home.findViewById(R.id.bebrasContestsTextView).performClick();
        Activity contests = AppRun.follow(home);
        assertTrue(contests instanceof ContestsPage);
        GridView grid = contests.findViewById(R.id.contestGridView);
        AppRun.waitFor(() -> grid.getNumColumns() == 2 && grid.getAdapter().getCount() > 2);
        System.out.println(AppRun.describe(contests));
        assertEquals("بیبراس - مرحله اول", ((TextView) contests.findViewById(R.id.headerTitleContestItemTextView)).getText().toString());
    }
}
