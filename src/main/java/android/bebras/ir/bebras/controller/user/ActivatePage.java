/*
 * Runs the activation screen, where the user enters the code sent to their phone after LoginPage
 * asked for one. onCreate lets the page run only when the register state in UserSession is 1; any
 * other state sends the user back to LoginPage. It then shows the stored phone number and national
 * code, wires the code field and the submit image, and starts a countdown. Submitting sends the
 * normalized code with the stored national code, and success sets state 3 and opens HomePage. The
 * countdown reads the remaining activation time every half second and returns to login when that
 * time reaches zero.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.AppResources.IdConstants;
import android.bebras.ir.bebras.controller.home.HomePage;
import android.bebras.ir.bebras.api.UserSession;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.TextNormalizer;
import app.common.core.links.ExternalLinks;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.ui.ViewInflater;
import app.ui.activity.BaseActivity;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class ActivatePage extends BaseActivity {

    /**
     * Built with no explicit looper, so it posts to the looper of the thread that creates the
     * activity, which is the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Kept in a field so the runnable can post itself again and onDestroy can remove it; it stays
     * null when onCreate sends the user to login before startTimer runs.
     */
    private Runnable countdownRunnable;

    /**
     * Maps a view id to the view found for it; created on the first findCachedView call.
     */
    private HashMap _$_findViewCache;

    /**
     * Must run after setContentView, because every lookup goes through findViewById on the
     * inflated layout.
     */
    private final void setupViews() {
        setupToolbar();
        TextView textView = (TextView) findCachedView(IdConstants.activateMessageTextView);
        textView.setText(getString(R.string.active_page_message, new Object[]{UserSession.INSTANCE.getPhone()}));
        TextView textView2 = (TextView) findCachedView(IdConstants.yourNationalCodeTextView);
        textView2.setText(getString(R.string.your_national_code, new Object[]{UserSession.INSTANCE.getNationalCode()}));
        setupCodeWatcher();
        setupSubmitButton();
        // The register-new link is underlined by adding the underline bit to its paint flags, and
        // tapping it runs goToLogin.
        TextView textView3 = (TextView) findCachedView(IdConstants.registerNewTextView);
        TextView textView4 = (TextView) findCachedView(IdConstants.registerNewTextView);
        textView3.setPaintFlags(textView4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findCachedView(IdConstants.registerNewTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                goToLogin();
            }
        });
        TextView textView5 = (TextView) findCachedView(IdConstants.supportContactTextView);
        TextView textView6 = (TextView) findCachedView(IdConstants.registerNewTextView);
        textView5.setPaintFlags(textView6.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findCachedView(IdConstants.supportContactTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens a phone call to a fixed support number through ExternalLinks.
                ExternalLinks.callPhone(ActivatePage.this, "02100000000");
            }
        });
    }

    private final void setupToolbar() {
        setActionBarTitleRes(R.string.activate_code);
    }

    /**
     * The watcher runnable reads the field again on each change, and at exactly four characters it
     * fires the submit image's click listener, so typing and tapping share one submit path;
     * setupSubmitButton runs right after, before any text can change.
     */
    private final void setupCodeWatcher() {
        int i = IdConstants.codeEditText;
        EditText editText = (EditText) findCachedView(i);
        ViewInflater.INSTANCE.watchTextChanges(editText, new Runnable() {
            @Override
            public final void run() {
                EditText editText = (EditText) ActivatePage.this.findCachedView(IdConstants.codeEditText);
                // submit automatically once the whole code is typed
                if (editText.getText().length() == 4) {
                    ImageView imageView = (ImageView) ActivatePage.this.findCachedView(IdConstants.submitActivatePageImageView);
                    imageView.callOnClick();
                }
            }
        });
    }

    /**
     * The only check is that the field is not empty; the code goes through TextNormalizer before
     * it is sent.
     */
    private final void setupSubmitButton() {
        ((ImageView) findCachedView(IdConstants.submitActivatePageImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!isCodeEntered()) {
                    ActivatePage.this.showToastRes(R.string.activate_code_error);
                    return;
                }
                EditText editText = (EditText) ActivatePage.this.findCachedView(IdConstants.codeEditText);
                UserSession.INSTANCE.activate(TextNormalizer.INSTANCE.normalize(editText.getText().toString()), UserSession.INSTANCE.getNationalCode(), new ApiCallback() {
                    private Activity activity = ActivatePage.this;

                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public void onResult(ApiResponse apiResponse) {
                        try {
                            // State 3 makes a later LoginPage start go straight to HomePage;
                            // FLAG_ACTIVITY_CLEAR_TOP together with finish keeps this page off the
                            // back stack.
                            if (apiResponse.isSuccess()) {
                                UserSession.INSTANCE.setRegisterState(3);
                                Intent intent = new Intent(ActivatePage.this.getApplicationContext(), HomePage.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ActivatePage.this.startActivity(intent);
                                ActivatePage.this.finish();
                            } else if (apiResponse.getStatusCode() == 400 || apiResponse.getStatusCode() == ApiResponse.Companion.getValidationErrorCode()) {
                                ActivatePage.this.showToastRes(R.string.activate_code_error);
                            }
                        } catch (Exception exception) {
                            // failures while handling the response are ignored
                        }
                    }

                    @Override
                    public boolean canShowErrorDialog() {
                        return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
                    }

                    @Override
                    public boolean isDialogEnabled() {
                        return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
                    }
                });
            }
        });
    }

    /**
     * True for any non-empty text, so a code shorter than four characters can still be submitted
     * by tapping.
     */
    private final boolean isCodeEntered() {
        EditText editText = (EditText) findCachedView(IdConstants.codeEditText);
        Editable text = editText.getText();
        return !(text.length() == 0);
    }

    /**
     * Returns false after sending the user to login once the remaining time is zero or less.
     * Example: 125 left gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, and the padding makes
     * " 02:05" after the ttl message; minutes always get exactly one leading zero.
     */
    private final boolean updateTimer() {
        long removingTime = UserSession.INSTANCE.getRemainingActivationTime();
        if (removingTime <= 0) {
            goToLogin();
            return false;
        }
        String remainsTxt = getString(R.string.ttl_message);
        remainsTxt += " 0" + removingTime / 60 + ":";
        long remainingSeconds = removingTime % 60;
        if (remainingSeconds < 10) {
            remainsTxt += "0";
        }
        remainsTxt += remainingSeconds;
        TextView textView = (TextView) findCachedView(IdConstants.ttlTextView);
        textView.setText(remainsTxt);
        return true;
    }

    /**
     * The first tick comes after 500 ms, and each tick posts itself again only while updateTimer
     * returns true and isActive() holds. The chain stops once time runs out or the activity
     * reports it is inactive.
     */
    private final void startTimer() {
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (ActivatePage.this.updateTimer() && isActive()) {
                    ActivatePage.this.handler.postDelayed(countdownRunnable, 500);
                }
            }
        };
        this.handler.postDelayed(this.countdownRunnable, 500);
    }

    /**
     * Blanks the stored phone and resets the state to 0, so LoginPage's onCreate shows its form
     * instead of sending the user back here; this page is then finished.
     */
    private final void goToLogin() {
        UserSession.INSTANCE.setPhone("");
        UserSession.INSTANCE.setRegisterState(0);
        startActivity(new Intent(this, LoginPage.class));
        finish();
    }

    /**
     * Looks up each id once and returns the cached view after that. A null result is stored, but
     * get then returns null, so a missing id is looked up again on every call.
     */
    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Back opens HomePage instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_activate);
        // Only state 1, which LoginPage sets after a code request succeeds, may use this page.
        if (UserSession.INSTANCE.getRegisterState() != 1) {
            goToLogin();
        } else {
            setupViews();
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so no timer update runs after the activity is
        // destroyed.
        this.handler.removeCallbacks(this.countdownRunnable);
    }
}
