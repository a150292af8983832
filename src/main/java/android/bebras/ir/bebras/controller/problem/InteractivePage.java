/*
 * Runs a problem's web game inside a WebView and talks to it by evaluating the page's JavaScript
 * functions game_load, game_getResult and game_reset. onCreate reads the contest JSON and a
 * problem index from the intent, and it closes the screen if that fails. Otherwise it loads the
 * page and wires the close, next, reset, check and submit buttons. Check and submit first fetch
 * the game's answer into gameResult, then send it to ContestApi. A successful reply updates the
 * contest and sets an activity result that carries the contest JSON and the problem index back to
 * the caller.
 */
package android.bebras.ir.bebras.controller.problem;

import app.ui.activity.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bebras.ir.bebras.AppResources;
import android.bebras.ir.bebras.data.model.contest.ContestState;
import android.bebras.ir.bebras.data.model.problem.Problem;
import android.bebras.ir.bebras.data.model.problem.ProblemEntry;
import android.bebras.ir.bebras.data.model.problem.Submission;
import android.bebras.ir.bebras.api.ContestApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.network.api.JsonModel;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

import org.json.JSONObject;

// Activity to solve an interactive problem of a contest
public final class InteractivePage extends BaseActivity {
	private int problemIndex;
	private ProblemEntry problemPack;
	private Problem problem;
	private ContestState contest;
	/**
	 * Holds the last answer read from the game page; requestGameResult writes it just before the
	 * check or submit call reads it.
	 */
	private String gameResult = "";
	
	/**
	 * Registers the bridge again, asks the page to run game_reset, and runs the given task once
	 * the script returns its value.
	 */
	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	private void resetWebGame(final Runnable runnable) {
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).addJavascriptInterface(new JsBridge(), "Android");
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).evaluateJavascript("javascript:game_reset()", new ValueCallback() {
			public final void invokeRunnable(String str) {
				runnable.run();
			}
			
			@Override
			public void onReceiveValue(Object object) {
				invokeRunnable((String) object);
			}
		});
	}
	
	// After a response is received from user problem solving server
	private void handleResult(JSONObject json) {
		try {
			// A reply without "result" only shows that the answer was sent; it attaches no
			// submission and sets no activity result.
			if(json.has("result")) {
				showToastRes(json.getBoolean("result") ? R.string.answer_is_correct : R.string.answer_is_wrong);
				// The reply JSON is parsed as a Submission and recorded in the contest, so the
				// contest JSON sent back on the next line includes it.
				this.contest.attachSubmission(this.problemPack.getProblem(), (Submission) JsonModel.Companion.fromJsonObject(json, Submission.class));
				setResult(-1, new Intent().putExtra("contest", this.contest.toJsonObject().toString()).putExtra("problem_index", this.problemIndex));
				return;
			}
			showToastRes(R.string.answer_sent);
		} catch (Throwable thrown) {
			// Reading the JSON here can throw checked exceptions, and rethrow lets them leave this
			// method without a throws clause.
			throw rethrow(thrown);
		}
	}
	
	// Get the game state
	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	private void requestGameResult(final Runnable runnable) {
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).addJavascriptInterface(new JsBridge(), "Android");
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).evaluateJavascript("javascript:game_getResult()", new ValueCallback() {
			public final void invoke(String str) {
				// evaluateJavascript returns the script result JSON-encoded, so a string comes
				// back wrapped in double quotes, and only the inner text is kept.
				gameResult = kotlin.text.StringsKt.removeSurrounding(str.toString(), (CharSequence) "\"");
				runnable.run();
			}
			
			@Override
			public void onReceiveValue(Object object) {
				invoke((String) object);
			}
		});
	}
	
	private boolean loadIntentData() {
		// Any failure, such as missing extras, contest JSON that cannot be parsed or an index
		// outside the problem list, makes this return false.
		try {
			this.problemIndex = getIntent().getExtras().getInt("problem_index");
			String contestJson = getIntent().getExtras().getString("contest");
			Intrinsics.checkExpressionValueIsNotNull(contestJson, "intent.extras.getString(Tag.CONTEST)");
			this.contest = (ContestState) JsonModel.Companion.fromJson(contestJson, ContestState.class);
			this.problemPack = (ProblemEntry) this.contest.getGroup().getProblems().get(this.problemIndex);
			this.problem = this.problemPack.getProblem();
			return (true);
		} catch (Exception e) {
			return (false);
		}
	}
	
	private void setupViews() {
		loadGameWeb();
		setupNavigation();
		setupCheckAndSubmit();
	}
	
	private void setupNavigation() {
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.closeImageView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					onBackPressed();
				}
			}
		);
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.nextImageView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Moves to the next problem by returning its index, clamped to the last one:
					// with 5 problems, index 4 gives min(5, 4) = 4.
					InteractivePage.this.setResult(
						-1,
						new Intent().putExtra("contest", contest.toJsonObject().toString())
									.putExtra("problem_index", Math.min(problemIndex + 1, contest.getGroup().getProblems().size() - 1))
					);
					onBackPressed();
				}
			}
		);
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.resetImageView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					resetWebGame(new Runnable() {
						@Override
						public final void run() {}
					});
				}
			}
		);
		// Reset stays visible when answers can be checked, or when submitting is allowed and the
		// problem is not already submitted with results open. For example, with checking off,
		// submitting allowed, results accessible and a submission present, the test is false and
		// reset is hidden.
		if(this.contest.canCheckAnswer() || this.contest.canSubmit() && !(this.contest.areResultsAccessible() && this.problemPack.getSubmission() != null))
			return;
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.resetImageView)).setVisibility(View.GONE);
	}
	
	// Bind submit and check button listeners
	private void setupCheckAndSubmit() {
		// One callback serves both the check and the submit requests, and failed responses get no
		// handling here.
		final ApiCallback callback = new ApiCallback() {
			private Activity activity = InteractivePage.this;
			
			@Override
			public Activity getActivity() {
				return activity;
			}
			
			// Called when a response to a check or submit request is received
			@Override
			public void onResult(ApiResponse apiResponse) {
				Intrinsics.checkParameterIsNotNull(apiResponse, "response");
				if(apiResponse.isSuccess()) {
					InteractivePage.this.handleResult(apiResponse.getJsonBody());
					// Rewiring after each success checks the buttons' visibility again against the
					// contest that handleResult just updated.
					InteractivePage.this.setupCheckAndSubmit();
				}
			}
			
			@Override
			public boolean isDialogEnabled() {
				return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
			}
			
			@Override
			public boolean canShowErrorDialog() {
				return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
			}
		};
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.checkImageView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// The API call runs only inside the task, after the game has answered, so it
					// sends the current gameResult rather than an older one.
					requestGameResult(new Runnable() {
						@Override
						public final void run() {
							ContestApi.INSTANCE.checkAnswer(contest.getId(), problem.getId(), gameResult, (ApiCallback) callback);
						}
					});
				}
			}
		);
		if(!this.contest.canCheckAnswer())
			((ImageView) _$_findCachedViewById(AppResources.IdConstants.checkImageView)).setVisibility(View.GONE);
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.submitImageView)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					requestGameResult(new Runnable() {
						@Override
						public final void run() {
							ContestApi.INSTANCE.submitAnswer(contest.getId(), problem.getId(), gameResult, (ApiCallback) callback);
						}
					});
				}
			}
		);
		// Submit is hidden when submitting is not allowed, or when results are accessible and the
		// problem already has a submission.
		if(this.contest.canSubmit() && !(this.contest.areResultsAccessible() && this.problemPack.getSubmission() != null))
			return;
		((ImageView) _$_findCachedViewById(AppResources.IdConstants.submitImageView)).setVisibility(View.GONE);
	}
	
	/**
	 * The game page address is built from the problem type's app path followed by /index.html;
	 * JavaScript is enabled and the bridge is attached under the name "Android".
	 */
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void loadGameWeb() {
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).loadUrl("http://api.contest.example" + this.problem.getType().getAppUrl() + "/index.html");
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).getSettings().setJavaScriptEnabled(true);
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).addJavascriptInterface(new JsBridge(), "Android");
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).setWebChromeClient(new WebChromeClient());
		((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String str) {
				Intrinsics.checkParameterIsNotNull(view, "view");
				Intrinsics.checkParameterIsNotNull(str, "url");
				// Once the page has loaded, game_load receives the problem config inserted as
				// script and the previous answer as a quoted string; with no submission, the text
				// null goes inside the quotes.
				Submission submission = InteractivePage.this.problemPack.getSubmission();
				((WebView) _$_findCachedViewById(AppResources.IdConstants.gameWebView)).loadUrl(
					"javascript:game_load(" + problem.getConfig() + ",\"" + (submission != null ? submission.getAnswer() : null) + "\");"
				);
			}
		});
	}
	
	// When the activity is first opened
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call the super
		super.onCreate(savedInstanceState);
		// Setup the UI
		setContentView(R.layout.activity_interactive);
		// Read the contest and problem sent with the intent
		if(!loadIntentData()) {
			finish();
			return;
		}
		setupViews();
	}
	
	private HashMap _$_findViewCache;
	
	public View _$_findCachedViewById(int i) {
		if(_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View cachedView = (View)_$_findViewCache.get(Integer.valueOf(i));
		View view = cachedView;
		if(cachedView == null) {
			view = findViewById(i);
			_$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}
	
	// Throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown unchanged; the
		// RuntimeException return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}
	
	// Object exposed to the game page under the name "Android"
	public static final class JsBridge {
	
	}
}
