/*
 * Exercises the problem screens against the test backend. Each test signs in, starts a contest
 * from its ContestPage, opens a problem through the page's list into ProblemsPage, then checks
 * what the page shows and which answer the backend stored for USER. The helpers chain these steps
 * in order: sign-in, confirming the start dialog, waiting for the started state, then tapping a
 * list row. The tests cover short answers, limited multiple choice, checked answers returned to
 * the contest page as a result, the countdown closing a timed-out participation, and an
 * interactive WebView game that answers through JavaScript.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.controller.contest.ContestPage;
import android.bebras.ir.bebras.controller.problem.InteractivePage;
import android.bebras.ir.bebras.controller.problem.ProblemsPage;
import android.bebras.ir.bebras.data.model.contest.ContestState;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.network.api.JsonModel;
import ir.fatemichallenge.app.R;

/** Job 5: solving problems against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProblemsTest {

    /**
     * The user key under which the backend's stored answers are read back.
     */
    static final String USER = "0013542419";

    /** Signs in, starts the contest from its page and returns the page once the contest runs. */
    static ContestPage startContest(int category, String id) {
        // Waits for afterStartBox to become visible, because the start answers asynchronously and
        // the problem list is used only after that.
        AppRun.startSignedIn();
        ContestPage page = ContestPageTest.open(category, id);
        page.findViewById(R.id.startButton).performClick();
        // Starting asks for confirmation in a dialog, and clicking its confirm view sends the
        // start.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmStartContestTextView).performClick();
        AppRun.waitFor(() -> page.findViewById(R.id.afterStartBox).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps a problem in the contest page's list and opens ProblemsPage. */
    static ProblemsPage openProblem(ContestPage page, int index) {
        ListView list = page.findViewById(R.id.problemsListView);
        // The list's row 0 is not a problem, so problem index 0 is row 1, as the verdict check
        // reading row 1 also shows. The row view is built from the adapter and clicked directly.
        list.getAdapter().getView(index + 1, null, list).performClick();
        return (ProblemsPage) AppRun.follow(page);
    }

    /** The choice cells of a multiple-choice problem, in order. */
    static View choice(Activity problem, int index) {
        // The choice cells sit in rows inside the first child of mainLayout. The loop subtracts
        // each row's size from index until index falls inside a row. For example, with rows of 2,
        // index 3 skips the first row (3 − 2 = 1) and returns the second cell of the next row.
        ViewGroup grid = (ViewGroup) ((ViewGroup) problem.findViewById(R.id.mainLayout)).getChildAt(0);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            if (index < row.getChildCount()) {
                return row.getChildAt(index);
            }
            index -= row.getChildCount();
        }
        // An index past the last cell fails the test here instead of returning null.
        throw new AssertionError("no choice");
    }

    @Test
    public void shortAnswerIsSubmittedAndNavigationMoves() {
        ProblemsPage problem = openProblem(startContest(0, "1"), 0);
        assertEquals("شمارش بیورها", ContestPageTest.text(problem.getWindow().getDecorView(), R.id.problemTitleTextView));
        assertEquals(problem.getString(R.string.unsolved), ContestPageTest.text(problem.getWindow().getDecorView(), R.id.problemStateTextView));
        // This short-answer problem shows submit but no check, and as the first problem it enables
        // only the next button.
        assertEquals(View.GONE, problem.findViewById(R.id.checkButton).getVisibility());
        assertEquals(View.VISIBLE, problem.findViewById(R.id.submitButton).getVisibility());
        assertFalse(problem.findViewById(R.id.prevButton).isEnabled());
        assertTrue(problem.findViewById(R.id.nextButton).isEnabled());

        ((EditText) problem.findViewById(R.id.editText)).setText("42");
        AppRun.clickForToast(problem, R.id.submitButton);
        assertEquals(problem.getString(R.string.answer_sent), AppRun.lastToast());
        // The backend stores the text as typed, under USER, contest 1 and problem 11.
        assertEquals("42", AppRun.backend.answer(USER, "1", "11"));

        problem.findViewById(R.id.nextButton).performClick();
        assertEquals("پل درست", ContestPageTest.text(problem.getWindow().getDecorView(), R.id.problemTitleTextView));
        assertTrue(problem.findViewById(R.id.prevButton).isEnabled());
    }

    @Test
    public void choicesKeepTheirLimitAndAreSentSortedFromOne() {
        ProblemsPage problem = openProblem(startContest(0, "1"), 1);
        choice(problem, 0).performClick();
        choice(problem, 1).performClick();
        // This problem allows one choice. A second pick toasts the limit and leaves only the first
        // one lit; clicking the first again clears it, so the second can be chosen and is sent as
        // 2, its position counted from one.
        assertEquals(problem.getString(R.string.more_choices_alert, 1), AppRun.lastToast());
        assertEquals(View.VISIBLE, choice(problem, 0).findViewById(R.id.lightBox).getVisibility());
        assertEquals(View.GONE, choice(problem, 1).findViewById(R.id.lightBox).getVisibility());
        choice(problem, 0).performClick();
        choice(problem, 1).performClick();
        AppRun.clickForToast(problem, R.id.submitButton);
        assertEquals("2", AppRun.backend.answer(USER, "1", "12"));

        problem.findViewById(R.id.nextButton).performClick();
        // Picking the third cell and then the first sends "1,3": choices go out sorted and
        // numbered from one, whatever the order of the clicks.
        choice(problem, 2).performClick();
        choice(problem, 0).performClick();
        AppRun.clickForToast(problem, R.id.submitButton);
        assertEquals("1,3", AppRun.backend.answer(USER, "1", "13"));
    }

    @Test
    public void checkShowsAndStoresTheVerdict() throws Exception {
        ContestPage page = startContest(0, "4");
        ProblemsPage problem = openProblem(page, 0);
        // The problem in contest 4 shows a check button, which gives a verdict toast and state
        // instead of only sending.
        assertEquals(View.VISIBLE, problem.findViewById(R.id.checkButton).getVisibility());
        ((EditText) problem.findViewById(R.id.editText)).setText("3");
        AppRun.clickForToast(problem, R.id.checkButton);
        assertEquals(problem.getString(R.string.answer_is_correct), AppRun.lastToast());
        assertEquals(problem.getString(R.string.correct), ContestPageTest.text(problem.getWindow().getDecorView(), R.id.problemStateTextView));
        // Each check also sets a RESULT_OK result with the contest state as JSON in the contest
        // extra; parsed here, it counts one correct answer.
        Intent result = shadowOf(problem).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(problem).getResultCode());
        ContestState contest = JsonModel.Companion.fromJson(result.getStringExtra("contest"), ContestState.class);
        assertEquals(1, contest.countCorrect());
        ((EditText) problem.findViewById(R.id.editText)).setText("4");
        AppRun.clickForToast(problem, R.id.checkButton);
        assertEquals(problem.getString(R.string.answer_is_wrong), AppRun.lastToast());
        // back on the contest page, the list shows the stored verdict
        problem.onBackPressed();
        // After back finishes the problem page, its result is handed to the contest page through
        // receiveResult. idle(0) then runs the pending work so the list row shows the wrong
        // verdict from the second check.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(problem).getResultCode(), shadowOf(problem).getResultIntent());
        AppRun.idle(0);
        ListView list = page.findViewById(R.id.problemsListView);
        assertEquals(page.getString(R.string.wrong), ContestPageTest.text(list.getAdapter().getView(1, null, list), R.id.questionStateItemTextView));
    }

    @Test
    public void countdownLeavesWhenTimeIsUp() {
        startContest(0, "1");
        // Ends the participation on the backend, so the problem page opened from a fresh contest
        // page counts down from zero.
        AppRun.backend.endParticipation(USER, "1", 1);
        ProblemsPage problem = openProblem(ContestPageTest.open(0, "1"), 0);
        // After 200 ms the remaining-time text begins with the ttl message and "0:0". The loop
        // then advances the clock one second at a time until the page finishes, leaving the
        // time-end toast and a RESULT_OK result.
        AppRun.idle(200);
        assertTrue(ContestPageTest.text(problem.getWindow().getDecorView(), R.id.remainingTimeTextView).startsWith(problem.getString(R.string.ttl_message) + ": 0:0"));
        AppRun.waitFor(() -> {
            AppRun.idle(1000);
            return problem.isFinishing();
        });
        assertEquals(problem.getString(R.string.time_end_message), AppRun.lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(problem).getResultCode());
    }

    @Test
    public void interactiveGameAnswersThroughThePage() {
        ProblemsPage problem = openProblem(startContest(0, "1"), 3);
        // Problem index 3 is an interactive game, so it shows the solve button that opens
        // InteractivePage.
        assertEquals(View.VISIBLE, problem.findViewById(R.id.solveButton).getVisibility());
        problem.findViewById(R.id.solveButton).performClick();
        InteractivePage game = (InteractivePage) AppRun.follow(problem);
        WebView web = game.findViewById(R.id.gameWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://api.contest.example/games/sort/index.html", shadow.getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow WebView loads nothing. The page
        // answers by loading game_load with the problem's card data and a second argument, here
        // "null".
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals("javascript:game_load({\"cards\":[5,2,9,1]},\"null\");", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, game.findViewById(R.id.checkImageView).getVisibility());

        // Submit asks the game for its result through evaluateJavascript, and the callback is fed
        // the JSON string "7". The backend then stores it without quotes as problem 14's answer.
        game.findViewById(R.id.submitImageView).performClick();
        assertEquals("javascript:game_getResult()", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"7\"");
        assertEquals(game.getString(R.string.answer_sent), AppRun.nextToast());
        assertEquals("7", AppRun.backend.answer(USER, "1", "14"));

        // Next finishes the game and passes problem_index 3 back in the result intent.
        game.findViewById(R.id.nextImageView).performClick();
        assertTrue(game.isFinishing());
        assertEquals(3, shadowOf(game).getResultIntent().getIntExtra("problem_index", -1));
    }
}
