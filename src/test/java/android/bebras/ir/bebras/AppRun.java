package android.bebras.ir.bebras;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bebras.ir.bebras.controller.launcher.SplashPage;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import android.bebras.ir.bebras.api.UserSession;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import backend.BackendServer;

/** Runs the app the way Android does: the launcher first, then each activity it starts. */
public final class AppRun {

    /** The backend stand-in, started and reset for each run; the app reaches it through the JVM's proxy setting. */
    public static final BackendServer backend = BackendServer.start();

    private AppRun() {
    }

    /** Starts SplashPage, waits out the splash delay and returns the activity it opened. */
    public static Activity start() {
        // Reset before the splash, so every run starts from the same backend data. open() does not
        // reset.
        backend.reset();
        Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // 1000 ms of looper time covers the splash delay without real waiting.
        idle(1000);
        return follow(splash);
    }

    /** Sends a request through the app's API with a callback of its own and waits for the response. */
    public static ApiResponse request(Consumer<ApiCallback> send) {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local.
        ApiResponse[] result = new ApiResponse[1];
        send.accept(new ApiCallback() {
            @Override
            public void onResult(ApiResponse response) {
                result[0] = response;
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Signs in with a national code and password through the app's session, as MabnaLoginPage does. */
    public static void signIn(String nationalCode, String password) {
        request(callback -> UserSession.INSTANCE.login(nationalCode, password, callback));
        // State 3 is what the pages read as signed in, so it is set once the login request has
        // answered.
        UserSession.INSTANCE.setRegisterState(3);
    }

    /** Starts the app signed in as the seed user who has a password. */
    public static Activity startSignedIn() {
        Activity home = start();
        signIn("0013542419", "mabna1234");
        return home;
    }

    /** Waits until the dialog the app showed last, its loading dialog, is gone. */
    public static void waitForLoadingDialog() {
        // Taken before waiting. If no dialog was ever shown, this is null and the wait throws.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** Waits for the toast the app shows next and gives its text. */
    public static String nextToast() {
        // Compared by identity, so a new toast with the same text as the last one still counts.
        Toast before = ShadowToast.getLatestToast();
        waitFor(() -> ShadowToast.getLatestToast() != before);
        return lastToast();
    }

    /** Clicks a view and gives the text of the toast that follows, at once or after a request. */
    public static String clickForToast(Activity activity, int viewId) {
        Toast before = ShadowToast.getLatestToast();
        activity.findViewById(viewId).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != before);
        return lastToast();
    }

    /** The text of the last toast the app showed. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Clicks a view and opens the activity the click started. */
    public static Activity click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Runs posted work, so an activity started from a posted click handler is recorded before
        // follow.
        idle(0);
        return follow(activity);
    }

    /** Opens the next activity the given one started, as Android would. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        return open(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // Only explicit intents work here. Dial and view intents have no component and fail
            // here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets requests and the main thread run until the condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) {
        // Counted in rounds: the clock that test code reads stands still while the looper idles.
        for (int round = 0; !condition.getAsBoolean(); round++) {
            // 1000 rounds, each sleeping at least 10 ms, give the ten-second bound.
            if (round > 1000) {
                throw new AssertionError("timed out waiting");
            }
            idle(0);
            try {
                // Real sleep lets request threads run, which idling the looper alone does not do.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle, so work posted by the step that met the condition runs before the caller
        // asserts.
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's name and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view's whole subtree is skipped, including the children of a hidden group.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
