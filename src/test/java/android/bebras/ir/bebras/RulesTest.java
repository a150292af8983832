/*
 * Each test calls the app's helpers directly with hand-picked inputs and launches no activity.
 * Robolectric supplies the application context, the string resources and the shadowed
 * ConnectivityManager that the error-message test needs. The contest helper builds one
 * four-problem ContestState from a JSON literal, and the counting and countdown tests reuse it
 * with different durations and remaining times. Tests that change global state, the default time
 * zone or the active network, do so only after their other assertions have run with the default
 * setup, or undo it in a finally block.
 */
package android.bebras.ir.bebras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bebras.ir.bebras.helper.AppUtils;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.bebras.ir.bebras.data.model.contest.ContestState;

import app.network.api.ApiResponse;
import app.network.api.JsonModel;
import app.util.DateUtils;
import ir.fatemichallenge.app.R;

/** Rules the jobs rest on: national-code checksum, contest colors, response status and messages, counts, time and dates. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void nationalCodeChecksum() {
        // AppUtils is reached through its INSTANCE field, which is how a Kotlin object looks from
        // Java.
        AppUtils utils = AppUtils.INSTANCE;
        // isInvalidNationalCode returns true for a bad code, so valid codes are checked with
        // assertFalse. For this code, the first nine digits weighted 10 down to 2 sum to 101,
        // which leaves remainder 2 modulo 11, so the check digit must be 11 - 2 = 9.
        assertFalse(utils.isInvalidNationalCode("0013542419"));
        // remainder below 2 is the check digit itself
        assertFalse(utils.isInvalidNationalCode("9876543210"));
        // These are the same nine leading digits as the valid code, but the last digit is 8
        // instead of the required 9.
        assertTrue(utils.isInvalidNationalCode("0013542418"));
        // A code of nine or eleven digits is expected to fail even though its digits otherwise
        // match the valid code.
        assertTrue(utils.isInvalidNationalCode("001354241"));
        assertTrue(utils.isInvalidNationalCode("00135424190"));
    }

    @Test
    public void contestColorsKeepTheirAlpha() {
        // the server's colors carry no alpha and come back opaque; a low alpha byte is kept
        assertEquals(0xFF1565C0, AppUtils.INSTANCE.toHexColor(0x1565C0));
        // The expected values are ARGB ints. With alpha 0xFF the first one is negative as a Java
        // int, so equality compares the exact bits.
        assertEquals(0x0A123456, AppUtils.INSTANCE.toHexColor(0x0A123456));
    }

    @Test
    public void successIsAny2xxStatus() {
        // The 2xx range is probed from both sides: 199 and 300 fail, while 200 and 204 pass. The
        // 204 case also expects success with an empty body.
        assertTrue(new ApiResponse(200, "{}").isSuccess());
        assertTrue(new ApiResponse(204, "").isSuccess());
        assertFalse(new ApiResponse(199, "{}").isSuccess());
        assertFalse(new ApiResponse(300, "{}").isSuccess());
        // A response built without arguments is the no-reply case, and it is never a success.
        assertFalse(new ApiResponse().isSuccess());
    }

    @Test
    public void errorMessageComesFromServerOrIsGenericOrNetwork() {
        Application context = RuntimeEnvironment.getApplication();
        // getErrorMessage is given the name of the field to read. A nonempty value in that field
        // is expected back unchanged.
        assertEquals("پیام سرور", new ApiResponse(400, "{\"message_fa\":\"پیام سرور\"}").getErrorMessage(context, "message_fa"));
        String generic = context.getString(R.string.please_try_again);
        // An empty message field and a body that is not JSON both fall back to the generic
        // please_try_again text.
        assertEquals(generic, new ApiResponse(400, "{\"message_fa\":\"\"}").getErrorMessage(context, "message_fa"));
        assertEquals(generic, new ApiResponse(500, "not json").getErrorMessage(context, "message_fa"));
        // no response while online: the generic message
        assertEquals(generic, new ApiResponse().getErrorMessage(context, "message_fa"));
        // The active network is cleared only here, so the assertions above run on Robolectric's
        // default connected network and this one sees none.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.check_network_connection), new ApiResponse().getErrorMessage(context, "message_fa"));
    }

    /**
     * Duration is in minutes and remaining_time is in seconds. Problems a to d cover a correct
     * answer, a wrong one, an unjudged one and no submission, each scored +4, -1 or 0.
     */
    static ContestState contest(int duration, double remaining) {
        String scoring = "\"scoring\":{\"correct\":4,\"wrong\":-1,\"no_answer\":0}";
        return JsonModel.Companion.fromJson("{\"user_access\":3,\"participation\":{\"remaining_time\":" + remaining + "},"
                + "\"group\":{\"duration\":" + duration + ",\"problems\":["
                + "{\"problem\":{\"id\":\"a\"}," + scoring + ",\"submission\":{\"answer\":\"1\",\"result\":true}},"
                + "{\"problem\":{\"id\":\"b\"}," + scoring + ",\"submission\":{\"answer\":\"2\",\"result\":false}},"
                + "{\"problem\":{\"id\":\"c\"}," + scoring + ",\"submission\":{\"answer\":\"3\"}},"
                + "{\"problem\":{\"id\":\"d\"}," + scoring + "}]}}", ContestState.class);
    }

    @Test
    public void contestCountsAndScore() {
        ContestState contest = contest(45, 600);
        // Any problem that has a submission object counts as submitted, judged or not, so a, b and
        // c count and only d is unsubmitted.
        assertEquals(3, contest.countSubmitted());
        assertEquals(1, contest.countUnsubmitted());
        assertEquals(1, contest.countCorrect());
        assertEquals(1, contest.countWrong());
        // a submission not yet judged scores like no answer
        assertEquals(4 - 1 + 0 + 0, contest.computeScore());
        // The maximum is four problems times 4 points for a correct answer, which gives 16.
        assertEquals(16, contest.getMaxScore());
        // A ContestState with no problems is expected to score 0.
        assertEquals(0, new ContestState().computeScore());
    }

    @Test
    public void remainingTimeStartsOnceAndIsCappedByDuration() {
        ContestState contest = contest(45, 90.5);
        // Before startCountdown, the remaining seconds are expected to be negative.
        assertTrue(contest.getRemainingSeconds() < 0);
        contest.startCountdown();
        long remaining = contest.getRemainingSeconds();
        // 90.5 seconds are expected to read as 90, or as 89 if a second boundary passes between
        // startCountdown and this read.
        assertTrue(remaining == 90 || remaining == 89);
        // 45 minutes times 60 gives 2700.
        assertEquals(2700, contest.getDurationSeconds());
        ContestState longer = contest(1, 600);
        longer.startCountdown();
        // This contest has 600 seconds left but lasts one minute, so the remaining time is capped
        // at 1 × 60 = 60.
        assertEquals(60, longer.getRemainingSeconds());
        // the deadline survives the trip through JSON to the problem pages
        ContestState copy = JsonModel.Companion.fromJson(contest.toJsonObject().toString(), ContestState.class);
        assertTrue(copy.getRemainingSeconds() >= 89);
    }

    @Test
    public void datesShowInThePersianCalendar() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // The expected Persian dates depend on the local day, so Tehran is set here. The
            // previous default is restored in finally so other tests keep their zone.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tehran"));
            // 2024-03-20 is the first day of 1403, and the day before is 29 Esfand, the last day
            // of 1402. Month and day are printed without zero padding.
            assertEquals("1403/1/1", DateUtils.INSTANCE.formatPersianDate("2024-03-20"));
            assertEquals("1402/12/29", DateUtils.INSTANCE.formatPersianDate("2024-03-19"));
            // Unparsable input is expected to give an empty string rather than an exception.
            assertEquals("", DateUtils.INSTANCE.formatPersianDate("not a date"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
