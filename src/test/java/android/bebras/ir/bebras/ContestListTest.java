/*
 * Robolectric tests of the contest grid of a category. openList opens the list from the home page
 * and waits until the backend's contests are loaded. It then measures and lays out the grid so
 * that its cells exist as child views. The tests check the contest shown as a full-width header,
 * the items in the grid, and where a click on the header or on an item leads.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.controller.contest.ContestPage;
import android.bebras.ir.bebras.controller.contest.ContestsPage;
import android.bebras.ir.bebras.controller.user.LoginPage;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.fatemichallenge.app.R;

/** Job 3: the contest list of a category, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ContestListTest {

    /**
     * Shared with ContestPageTest, which opens the same list while signed in.
     */
    static GridView openList(Activity home, int button) {
        Activity contests = AppRun.click(home, button);
        assertTrue(contests instanceof ContestsPage);
        GridView grid = contests.findViewById(R.id.contestGridView);
        // Two columns means the page has configured the grid. A count above 2 means items have
        // arrived beyond the two cells of the header row.
        AppRun.waitFor(() -> grid.getNumColumns() == 2 && grid.getAdapter().getCount() > 2);
        // Robolectric does not lay out the window by itself, so measuring and laying out at a
        // fixed 1080 by 1920 size makes the grid create its child cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The grid cell showing the contest of that name. */
    static View item(GridView grid, String name) {
        // Only cells laid out on screen are searched, so a contest beyond the visible area would
        // not be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.titleTextView);
            // Header rows and spacer cells have no such title view, and null is checked before
            // comparing.
            if (title != null && name.contentEquals(title.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no contest " + name);
    }

    @Test
    public void bebrasListShowsImportantContestAsHeader() {
        GridView grid = openList(AppRun.start(), R.id.bebrasContestsTextView);
        Activity contests = (Activity) grid.getContext();
        View header = contests.findViewById(R.id.contestHeaderLinearLayout);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The header's parent is the full-width holder, which must span the grid's width minus its
        // padding rather than one column.
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), ((View) header.getParent()).getWidth());
        assertEquals("بیبراس - مرحله اول", ((TextView) header.findViewById(R.id.headerTitleContestItemTextView)).getText().toString());
        assertEquals("چهار مسئله در ۴۵ دقیقه", ((TextView) header.findViewById(R.id.headerDescriptionContestItemTextView)).getText().toString());
        assertEquals(0xFF1565C0, ((ColorDrawable) header.getBackground()).getColor());
        // Signed out, the header shows the white lock drawable, checked by the resource id it was
        // created from.
        assertEquals(R.drawable.icon_lock_white, shadowOf(((android.widget.ImageView) header.findViewById(R.id.userAccessHeaderBadgeImageView)).getDrawable()).getCreatedFromResId());
        // the important contest is in the header only; the other three fill the grid
        item(grid, "بیبراس - مرحله دوم");
        item(grid, "تمرین بیبراس");
        // One header on two columns takes 2 cells, and the other three contests take one each.
        assertEquals(2 + 3, grid.getAdapter().getCount());
    }

    @Test
    public void lockedContestSendsSignedOutUserToLogin() {
        GridView grid = openList(AppRun.start(), R.id.bebrasContestsTextView);
        Activity contests = (Activity) grid.getContext();
        // A click on the locked header while signed out opens LoginPage and shows the login-first
        // toast.
        contests.findViewById(R.id.contestHeaderLinearLayout).performClick();
        assertTrue(AppRun.follow(contests) instanceof LoginPage);
        assertEquals(contests.getString(R.string.login_first), AppRun.lastToast());
    }

    @Test
    public void openContestGoesToContestPageWithItsJson() throws Exception {
        GridView grid = openList(AppRun.start(), R.id.kangarooContestsTextView);
        Activity contests = (Activity) grid.getContext();
        item(grid, "کانگورو ۱۴۰۳").performClick();
        Intent next = shadowOf(contests).getNextStartedActivity();
        assertEquals(ContestPage.class.getName(), next.getComponent().getClassName());
        // The contest travels as a JSON string in the "contest" extra, including its problem
        // group.
        JSONObject contest = new JSONObject(next.getStringExtra("contest"));
        assertEquals("6", contest.getString("id"));
        assertEquals(6, contest.getInt("user_access"));
        assertNotNull(contest.getJSONObject("group").getJSONArray("problems"));
    }
}
