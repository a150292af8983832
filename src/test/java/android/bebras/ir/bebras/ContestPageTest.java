/*
 * Robolectric tests of the contest page. Each builds the page from a contest fetched straight from
 * ContestApi, packed as JSON in the intent the way the list page does. They check the status boxes
 * shown for each user-access value, the start dialog and countdown, the tab order signed in and
 * out, the problem list and its unsolved filter, and opening a problem's guide. Backend state
 * changes through AppRun.backend between page openings show up when a page is opened again.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bebras.ir.bebras.api.ContestApi;
import android.bebras.ir.bebras.controller.contest.ContestPage;
import android.bebras.ir.bebras.controller.contest.guide.ContestProblemsFragment;
import android.bebras.ir.bebras.controller.contest.guide.GuideFragment;
import android.bebras.ir.bebras.controller.problem.GuidePage;
import android.bebras.ir.bebras.data.model.contest.ContestState;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.DateUtils;
import ir.fatemichallenge.app.R;

/** Job 4: the contest page's status box, tabs, problem list and guides. */
@RunWith(RobolectricTestRunner.class)
public class ContestPageTest {

    /** Opens a contest of the list as ContestsPage does, with the contest's JSON. */
    static ContestPage open(int category, String id) {
        // Fetches the category's contests and turns each into a ContestState, then picks the one
        // with the given id.
        for (ContestState contest : ContestApi.INSTANCE.listContests(category).getListModels(ContestState.class)) {
            if (contest.getId().equals(id)) {
                // The countdown is started before the contest is written to JSON, matching what
                // the list page hands over.
                contest.startCountdown();
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestPage.class)
                        .putExtra("contest", contest.toJsonObject().toString());
                return (ContestPage) AppRun.open(intent);
            }
        }
        // Fails the test when the backend has no contest with that id in the category.
        throw new AssertionError("no contest " + id);
    }

    /**
     * Used by the other test classes to read a TextView under any root view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startDialogJoinsTheContestAndStartsTheCountdown() {
        Activity home = AppRun.startSignedIn();
        GridView grid = ContestListTest.openList(home, R.id.bebrasContestsTextView);
        Activity contests = (Activity) grid.getContext();
        // The header of the bebras list is the important contest, and signed in it opens
        // ContestPage instead of login.
        contests.findViewById(R.id.contestHeaderLinearLayout).performClick();
        Activity page = AppRun.follow(contests);
        View before = page.findViewById(R.id.beforeStartBox);
        assertEquals(View.VISIBLE, before.getVisibility());
        assertEquals(page.getString(R.string.start), text(before, R.id.titleTextView));
        assertEquals(page.getString(R.string.problem_count, "4"), text(before, R.id.topTextView));
        assertEquals(page.getString(R.string.duration, "45"), text(before, R.id.bottomTextView));

        before.findViewById(R.id.startButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.start_contest, 4, 45), text(dialog.getWindow().getDecorView(), R.id.contestStartDescriptionTextView));
        dialog.findViewById(R.id.confirmStartContestTextView).performClick();
        View after = page.findViewById(R.id.afterStartBox);
        // Joining goes through the backend, so the test waits for the after-start box and then
        // lets one second of the countdown run.
        AppRun.waitFor(() -> after.getVisibility() == View.VISIBLE);
        AppRun.idle(1000);
        assertEquals(View.GONE, before.getVisibility());
        assertEquals(View.VISIBLE, after.findViewById(R.id.progressView).getVisibility());
        // The remaining-time text must begin with its label, a colon and a 4, the first digit of
        // the 45-minute duration.
        assertTrue(text(after, R.id.remainingTimeTextView).startsWith(page.getString(R.string.ttl_message) + ": 4"));
        // After starting, the pager moves to its second page.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.contestViewPager)).getCurrentItem());
        // The backend now reports access 3 for the first contest of category 0, which is the
        // contest just joined.
        assertEquals(3, ContestApi.INSTANCE.listContests(0).getListModels(ContestState.class).get(0).getUserAccess());
    }

    @Test
    public void statusBoxFollowsUserAccess() {
        AppRun.startSignedIn();
        // 0: a paid contest nobody bought
        ContestPage page = open(0, "3");
        View before = page.findViewById(R.id.beforeStartBox);
        assertEquals(page.getString(R.string.lock), text(before, R.id.titleTextView));
        // For an unbought contest, the start button shows the buy toast and opens the store
        // address with a view intent.
        before.findViewById(R.id.startButton).performClick();
        assertEquals(page.getString(R.string.buy_contest), AppRun.lastToast());
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://store.example", store.getDataString());
        // 1: waiting for the start date, dates in the Persian calendar
        page = open(0, "2");
        before = page.findViewById(R.id.beforeStartBox);
        assertEquals(page.getString(R.string.waiting), text(before, R.id.titleTextView));
        // The start date is seven days after today, and the page shows it through
        // DateUtils.formatPersianDate.
        String start = java.time.LocalDate.now().plusDays(7).toString();
        assertEquals(page.getString(R.string.start_time, DateUtils.INSTANCE.formatPersianDate(start)), text(before, R.id.topTextView));
        // 5: results with score and counts
        page = open(1, "5");
        View after = page.findViewById(R.id.afterStartBox);
        assertEquals(View.GONE, page.findViewById(R.id.beforeStartBox).getVisibility());
        assertEquals(page.getString(R.string.result_published), text(after, R.id.titleTextView));
        assertEquals(View.VISIBLE, after.findViewById(R.id.detailedView).getVisibility());
        // Contest 5 has a score of 2 out of 11, with one correct, one wrong and one unanswered
        // problem.
        assertEquals(page.getString(R.string.score_from_total, 2, 11), text(after, R.id.scoreTextView));
        assertEquals("1", text(after, R.id.correctTextView));
        assertEquals("1", text(after, R.id.wrongTextView));
        assertEquals("1", text(after, R.id.noAnswerTextView));
        // 6: guide published; 7: can start again
        assertEquals(page.getString(R.string.guide_published), text(open(1, "6").findViewById(R.id.afterStartBox), R.id.titleTextView));
        // Contest 4 of category 0 shows the start title again in the before-start box.
        assertEquals(page.getString(R.string.start), text(open(0, "4").findViewById(R.id.beforeStartBox), R.id.titleTextView));
    }

    @Test
    public void waitingForResultShowsSolvedAndUnsolvedCounts() {
        AppRun.startSignedIn();
        ContestPage page = open(0, "1");
        page.findViewById(R.id.startButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmStartContestTextView).performClick();
        AppRun.waitFor(() -> page.findViewById(R.id.afterStartBox).getVisibility() == View.VISIBLE);
        // Ends the user's participation on the backend's side. The page opened next must show the
        // waiting-for-result summary.
        AppRun.backend.endParticipation("0013542419", "1", 0);
        View after = open(0, "1").findViewById(R.id.afterStartBox);
        assertEquals(page.getString(R.string.waiting_for_result), text(after, R.id.titleTextView));
        assertEquals(View.VISIBLE, after.findViewById(R.id.summaryView).getVisibility());
        assertEquals("0", text(after, R.id.solvedTextView));
        // All four problems count as unsolved, since none were answered.
        assertEquals("4", text(after, R.id.unsolvedTextView));
    }

    @Test
    public void tabOrderDependsOnSignIn() {
        AppRun.start();
        ContestPage page = open(1, "6");
        TabLayout tabs = page.findViewById(R.id.contestTabLayout);
        String[] titles = page.getResources().getStringArray(R.array.contest_tab_titles);
        // Signed out, the two tab titles come in the reverse of the resource array's order, and
        // neither status box is shown.
        assertEquals(titles[1], tabs.getTabAt(0).getText().toString());
        assertEquals(titles[0], tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.beforeStartBox).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.afterStartBox).getVisibility());
        // Signing in changes only the session, so the page is opened again to see the new tab
        // order.
        AppRun.signIn("0013542419", "mabna1234");
        page = open(1, "6");
        tabs = page.findViewById(R.id.contestTabLayout);
        assertEquals(titles[0], tabs.getTabAt(0).getText().toString());
        ViewPager pager = page.findViewById(R.id.contestViewPager);
        // Signed in, the guide fragment is page 0 and the problem list is page 1.
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof GuideFragment);
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1) instanceof ContestProblemsFragment);
        // Showing page 0 and idling the looper lets the guide fragment load its HTML into the
        // WebView.
        pager.setCurrentItem(0);
        AppRun.idle(0);
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("پاسخ‌نامه‌ی کانگورو ۱۴۰۳"));
    }

    /** A fragment that gives its layout with setLayoutRes and leaves clearLayoutRes as it is. */
    public static class LayoutFragment extends app.ui.fragment.BaseFragment {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is set in onCreate, before the view is created. The test then checks that
            // the view comes from the guide layout.
            setLayoutRes(R.layout.fragment_guide);
        }
    }

    @Test
    public void fragmentShowsTheLayoutItWasGiven() {
        AppRun.start();
        ContestPage page = open(1, "6");
        LayoutFragment fragment = new LayoutFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        page.getSupportFragmentManager().beginTransaction().add(fragment, "layout").commitNow();
        assertTrue(fragment.getView().findViewById(R.id.webView) instanceof android.webkit.WebView);
    }

    @Test
    public void problemListFiltersUnsolvedAndOpensGuides() {
        AppRun.startSignedIn();
        ContestPage page = open(1, "5");
        ListView list = page.findViewById(R.id.problemsListView);
        AppRun.idle(0);
        // a header row, then one row per problem with its status
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("جمع کانگوروها", text(first, R.id.questionTitleItemTextView));
        assertEquals(page.getString(R.string.correct), text(first, R.id.questionStateItemTextView));
        assertEquals(page.getString(R.string.score, 3), text(first, R.id.questionScoreItemTextView));
        ((CheckBox) list.findViewById(R.id.showUnsolvedCheckBox)).setChecked(true);
        // With the filter on, the correct problem at position 1 turns into a plain view, while the
        // problem at position 3 stays a full row.
        assertFalse(list.getAdapter().getView(1, null, list) instanceof android.view.ViewGroup);
        assertEquals("شکل گمشده", text(list.getAdapter().getView(3, null, list), R.id.questionTitleItemTextView));
        ((CheckBox) list.findViewById(R.id.showUnsolvedCheckBox)).setChecked(false);
        // a second refresh rebuilds the list under the one header
        for (android.support.v4.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContestProblemsFragment) {
                ((ContestProblemsFragment) fragment).doRefresh();
            }
        }
        // After the refresh there is still exactly one header and four rows, so refreshing does
        // not add a second header.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(4, list.getAdapter().getCount());

        page = open(1, "6");
        list = page.findViewById(R.id.problemsListView);
        View row = list.getAdapter().getView(1, null, list);
        // In contest 6 each problem row shows a guide icon, and clicking it opens GuidePage.
        assertEquals(View.VISIBLE, row.findViewById(R.id.guideImageView).getVisibility());
        row.findViewById(R.id.guideImageView).performClick();
        Activity guide = AppRun.follow(page);
        assertTrue(guide instanceof GuidePage);
        assertEquals(guide.getString(R.string.guide), HomeTest.title(guide));
        // The guide page loads the problem's guide HTML into its WebView.
        assertTrue(shadowOf((android.webkit.WebView) guide.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("مربع چهار محور دارد"));
    }
}
