/*
 * Shows one contest: the contest is parsed from the launching intent's JSON, then used to draw the
 * header colours, a status box and a one- or two-page tab pager of guide and problem fragments.
 * refreshViews is the single redraw path. fetchContest reloads the contest from ContestApi,
 * restarts its countdown and redraws. A Handler ticker rewrites the remaining time each second
 * until the contest reports itself expired, then triggers one last fetch. Every step reads the
 * shared contest field, so it must be set before any view code runs; the static accessors let the
 * inner and anonymous classes reach the private members.
 */
package android.bebras.ir.bebras.controller.contest;

import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.network.api.JsonModel;
import app.ui.ViewInflater;
import app.ui.activity.BaseActivity;
import app.ui.fragment.BaseFragment;
import app.common.core.links.ExternalLinks;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.DialogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.bebras.ir.bebras.AppResources;
import android.bebras.ir.bebras.api.ContestApi;
import android.bebras.ir.bebras.api.UserSession;
import android.bebras.ir.bebras.controller.contest.guide.ContestProblemsFragment;
import android.bebras.ir.bebras.controller.contest.guide.GuideFragment;
import android.bebras.ir.bebras.helper.AppUtils;
import android.bebras.ir.bebras.data.model.contest.ContestState;
import android.bebras.ir.bebras.data.model.contest.ProblemGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

/**
 * Inherits isActive, showToastRes and setActionBarTitle from its base activity. Work starts at
 * onCreate, onRestart and onActivityResult at the end of the class.
 */
public final class ContestPage extends BaseActivity {
    /**
     * Lookup cache from view id to view, created on first use by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * The contest on screen. It is null until readContestFromIntent succeeds and is replaced on
     * each successful fetch. Every drawing method reads it and throws through Intrinsics while it
     * is null.
     */
    private ContestState contest;
    /**
     * Built with the activity on the main thread, so every ticker runnable it posts runs there and
     * may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * The ticker now posted, kept so scheduleRefreshTask can remove it before posting the next
     * one.
     */
    private Runnable refreshTask;

    /**
     * Built anew by setupViewPager on every redraw. Its page count and page order follow the
     * contest and the login state at that moment.
     */
    public final class ContestPagerAdapter extends FragmentStatePagerAdapter {
        public ContestPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
        }

        @Override // android.support.v4.view.PagerAdapter
        public int getCount() {
            // Two pages when the contest has problems, otherwise only the guide page.
            return ContestPage.getContest(ContestPage.this).hasProblems() ? 2 : 1;
        }

        @Override // android.support.v4.view.PagerAdapter
        public CharSequence getPageTitle(int position) {
            // Logged in, titles follow the array order. Logged out, the order is mirrored: with
            // two pages, position 0 takes title index 1 and position 1 takes index 0, matching the
            // reversed pages in getItem. With one page, position 0 takes index 1.
            if (UserSession.INSTANCE.isLoggedIn()) {
                return AppContext.INSTANCE.getStringArray(R.array.contest_tab_titles).get(position);
            }
            return AppContext.INSTANCE.getStringArray(R.array.contest_tab_titles).get(1 - position);
        }

        @Override // android.support.v4.app.FragmentStatePagerAdapter
        public Fragment getItem(int position) {
            // Logged in, page 0 is the guide and page 1 the problems. Logged out, page 0 is the
            // problems when the contest has any, else the guide, and page 1 is the guide. Each
            // call builds a new fragment from the current contest.
            return (BaseFragment) (UserSession.INSTANCE.isLoggedIn() ? position == 0 ? ContestPage.getGuideFragment(ContestPage.this) : ContestPage.getProblemFragment(ContestPage.this) : (position != 0 || !ContestPage.getContest(ContestPage.this).hasProblems()) ? ContestPage.getGuideFragment(ContestPage.this) : ContestPage.getProblemFragment(ContestPage.this));
        }
    }

    // Accessors used by the inner and anonymous classes.
    public static final GuideFragment getGuideFragment(ContestPage page) {
        return page.createGuideFragment();
    }

    /**
     * Used by the fetch callback to store the reloaded contest before it is redrawn.
     */
    public static final void setContest(ContestPage page, ContestState contest) {
        page.contest = contest;
    }

    /**
     * Lets the start dialog's callback reload the contest and run onLoaded after the redraw.
     */
    public static final void refreshContest(ContestPage page, Runnable onLoaded) {
        page.fetchContest(onLoaded);
    }

    public static final ContestProblemsFragment getProblemFragment(ContestPage page) {
        return page.createProblemFragment();
    }

    /**
     * Reads the contest for the inner classes. A null contest is handed to
     * Intrinsics.throwUninitializedPropertyAccessException, so callers must not run before the
     * contest has been read.
     */
    public static final ContestState getContest(ContestPage page) {
        ContestState contestState = page.contest;
        if (contestState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
        }
        return contestState;
    }

    /**
     * Reached from the play button's listener in updateStatusBox.
     */
    public static final void promptStartContest(ContestPage page) {
        page.showStartDialog();
    }

    /**
     * Called once participation succeeds and the contest has been reloaded.
     */
    public static final void startRefreshTimer(ContestPage page) {
        page.scheduleRefreshTask();
    }

    public static final void refreshPage(ContestPage page) {
        page.refreshViews();
    }

    /**
     * True keeps the ticker going; false stops it (see updateRemainingTime).
     */
    public static final boolean tickRemainingTime(ContestPage page) {
        return page.updateRemainingTime();
    }

    /**
     * Lets the ticker runnable repost itself on the same handler.
     */
    public static final Handler getRefreshHandler(ContestPage page) {
        return page.handler;
    }

    /**
     * Parses the JSON under the "contest" extra into contest. Any failure, such as a missing extra
     * or bad JSON, is swallowed and leaves contest as it was. onCreate therefore needs the
     * launching intent to carry a parsable extra.
     */
    private final void readContestFromIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            String string = extras.getString("contest");
            Intrinsics.checkExpressionValueIsNotNull(string, "intent.extras.getString(Tag.CONTEST)");
            this.contest = (ContestState) JsonModel.Companion.fromJson(string, ContestState.class);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reloads the contest by its id. On success it replaces contest, restarts its countdown,
     * redraws every view and then runs onLoaded when one is given. Because the id comes from the
     * current contest, this must only run after contest is set.
     */
    private final void fetchContest(final Runnable onLoaded) {
        ContestApi contestApi = ContestApi.INSTANCE;
        ContestState contestState = this.contest;
        if (contestState != null) {
            contestApi.getContest(contestState.getId(), new ApiCallback() {

                @Override // app.network.api.ApiCallback
                public boolean canShowErrorDialog() {
                    // These three overrides hand off to the ApiCallback defaults, so error dialogs
                    // and the host activity follow the shared behaviour.
                    return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
                }

                @Override // app.network.api.ApiCallback
                public Activity getActivity() {
                    return ApiCallback.ApiCallbackDefaults.getActivity(this);
                }

                @Override // app.network.api.ApiCallback
                public boolean isDialogEnabled() {
                    return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
                }

                @Override // app.network.api.ApiCallback
                public void onResult(ApiResponse apiResponse) {
                    Intrinsics.checkParameterIsNotNull(apiResponse, "response");
                    // Only success is handled; any other response leaves the page as it was.
                    if (apiResponse.isSuccess()) {
                        // The anonymous callback's own this is the ApiCallback, so the page is
                        // captured here for the static setter.
                        ContestPage page = ContestPage.this;
                        Object model = apiResponse.getModel(ContestState.class);
                        // A successful response must carry a model. A null model goes to
                        // Intrinsics.throwNpe() and then throws.
                        if (model != null) {
                            ContestPage.setContest(page, (ContestState) model);
                            // startCountdown() runs before refreshPage, so the views read the derived
                            // state and not the raw server model.
                            ContestPage.getContest(ContestPage.this).startCountdown();
                            ContestPage.refreshPage(ContestPage.this);
                            // onLoaded runs after the redraw, so it sees the new adapter; the
                            // start dialog relies on this to select page 1.
                            Runnable runnable = onLoaded;
                            if (runnable != null) {
                                runnable.run();
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        }
    }

    /**
     * Header first, then the status box, then the pager. setupViewPager reads the current pager
     * item before swapping the adapter, so repeated redraws keep the user on the same tab.
     */
    private final void refreshViews() {
        setupViews();
        updateStatusBox();
        setupViewPager();
    }

    /**
     * Picks the status box from the user's access code. Logged-out users see neither box. Codes 0,
     * 1, 2 and 7 show the before-start box; codes 3, 4, 5 and 6 show the after-start box. Any
     * other code leaves both boxes as the previous redraw set them.
     */
    private final void updateStatusBox() {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            // Both boxes are hidden explicitly, since a redraw after logout could otherwise leave
            // one visible.
            View view = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view, "beforeStartBox");
            view.setVisibility(View.GONE);
            View view2 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view2, "afterStartBox");
            view2.setVisibility(View.GONE);
            return;
        }
        ContestState contestState = this.contest;
        if (contestState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        }
        int status = contestState.getUserAccess();
        if (status != 6) {
            switch (status) {
                case 0:
                    // Code 0: lock icon with the start and end times. A tap shows a toast and
                    // opens an external page.
                    showBeforeStartBox(R.drawable.icon_lock_white, R.string.lock, true, new View.OnClickListener() {

                        public final void onClick(View it) {
                            ContestPage.this.showToastRes(R.string.buy_contest);
                            ExternalLinks.openUrl(ContestPage.this, "http://store.example");
                        }
                    });
                    return;
                case 1:
                    // Code 1: waiting icon with times; the shared no-op listener makes the button
                    // inert.
                    showBeforeStartBox(R.drawable.icon_waiting_white, R.string.waiting, true, NoOpClickListener.INSTANCE);
                    return;
                case 2:
                case 7:
                    // Codes 2 and 7: play icon and group details instead of times; a tap opens the
                    // start dialog.
                    showBeforeStartBox(R.drawable.icon_play_white, R.string.start, false, new View.OnClickListener() {

                        public final void onClick(View it) {
                            ContestPage.promptStartContest(ContestPage.this);
                        }
                    });
                    return;
                case 3:
                    // Code 3: progress view shown and no title, because textId 0 skips it.
                    showAfterStartBox(true, 0);
                    return;
                case 4:
                    // Codes 4, 5 and 6 show only a title string, with no progress view.
                    showAfterStartBox(false, R.string.waiting_for_result);
                    return;
                case 5:
                    showAfterStartBox(false, R.string.result_published);
                    return;
                default:
                    return;
            }
        } else {
            showAfterStartBox(false, R.string.guide_published);
        }
    }

    /**
     * Shows the before-start box and sets its button listener, title and icon. With showEndTime,
     * or when the contest has no problem group, the two text lines show formatted start and end
     * dates. Otherwise they show the group's problem count and duration; for example, a group of
     * 15 problems lasting 45 puts "15" into problem_count and "45" into duration.
     */
    private final void showBeforeStartBox(int imageId, int textId, boolean showEndTime, View.OnClickListener clickListener) {
        View view = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view, "afterStartBox");
        view.setVisibility(View.GONE);
        View view2 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view2, "beforeStartBox");
        view2.setVisibility(View.VISIBLE);
        View view3 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view3, "beforeStartBox");
        ((LinearLayout) view3.findViewById(AppResources.IdConstants.startButton)).setOnClickListener(clickListener);
        View view4 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view4, "beforeStartBox");
        ((TextView) view4.findViewById(AppResources.IdConstants.titleTextView)).setText(textId);
        View view5 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view5, "beforeStartBox");
        ((ImageView) view5.findViewById(AppResources.IdConstants.imageView)).setImageResource(imageId);
        if (showEndTime || contest.getGroup() == null) {
            View view6 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view6, "beforeStartBox");
            TextView textView = (TextView) view6.findViewById(AppResources.IdConstants.topTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "beforeStartBox.topTextView");
            // Dates go through formatPersianDate before filling the start_time and end_time
            // placeholders.
            textView.setText(getString(R.string.start_time, new Object[]{DateUtils.INSTANCE.formatPersianDate(contest.getStart())}));
            View view7 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view7, "beforeStartBox");
            TextView textView2 = (TextView) view7.findViewById(AppResources.IdConstants.bottomTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "beforeStartBox.bottomTextView");
            textView2.setText(getString(R.string.end_time, new Object[]{DateUtils.INSTANCE.formatPersianDate(contest.getEnd())}));
            return;
        }
        View view8 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view8, "beforeStartBox");
        TextView textView3 = (TextView) view8.findViewById(AppResources.IdConstants.topTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "beforeStartBox.topTextView");
        ContestState contestState = this.contest;
        if (contestState != null) {
            ProblemGroup problemGroup = contestState.getGroup();
            if (problemGroup != null) {
                textView3.setText(getString(R.string.problem_count, new Object[]{String.valueOf(problemGroup.getProblemCount())}));
                View view9 = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
                Intrinsics.checkExpressionValueIsNotNull(view9, "beforeStartBox");
                TextView textView4 = (TextView) view9.findViewById(AppResources.IdConstants.bottomTextView);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "beforeStartBox.bottomTextView");
                ContestState contestState2 = this.contest;
                if (contestState2 != null) {
                    ProblemGroup problemGroup2 = contestState2.getGroup();
                    if (problemGroup2 != null) {
                        textView4.setText(getString(R.string.duration, new Object[]{String.valueOf(problemGroup2.getDuration())}));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contest");
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        }
    }

    /**
     * Shows the after-start box. Its four inner parts are hidden first, so nothing from an earlier
     * status survives; then the title appears only for a non-zero textId. With results accessible,
     * the detailed view shows score out of max and the wrong, unsubmitted and correct counts, each
     * tappable for a toast naming it. Otherwise the summary view shows the unsubmitted and
     * submitted counts.
     */
    private final void showAfterStartBox(boolean showProgressBar, int textId) {
        View view = _$_findCachedViewById(AppResources.IdConstants.beforeStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view, "beforeStartBox");
        view.setVisibility(View.GONE);
        View view2 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view2, "afterStartBox");
        view2.setVisibility(View.VISIBLE);
        View view3 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view3, "afterStartBox");
        LinearLayout linearLayout = (LinearLayout) view3.findViewById(AppResources.IdConstants.summaryView);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "afterStartBox.summaryView");
        linearLayout.setVisibility(View.GONE);
        View view4 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view4, "afterStartBox");
        LinearLayout linearLayout2 = (LinearLayout) view4.findViewById(AppResources.IdConstants.detailedView);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "afterStartBox.detailedView");
        linearLayout2.setVisibility(View.GONE);
        View view5 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view5, "afterStartBox");
        RelativeLayout relativeLayout = (RelativeLayout) view5.findViewById(AppResources.IdConstants.progressView);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "afterStartBox.progressView");
        relativeLayout.setVisibility(View.GONE);
        View view6 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
        Intrinsics.checkExpressionValueIsNotNull(view6, "afterStartBox");
        TextView textView = (TextView) view6.findViewById(AppResources.IdConstants.titleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "afterStartBox.titleTextView");
        textView.setVisibility(View.GONE);
        // textId 0 means no title; status 3 passes 0.
        if (textId != 0) {
            View view7 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view7, "afterStartBox");
            ((TextView) view7.findViewById(AppResources.IdConstants.titleTextView)).setText(textId);
            View view8 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view8, "afterStartBox");
            TextView textView2 = (TextView) view8.findViewById(AppResources.IdConstants.titleTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "afterStartBox.titleTextView");
            textView2.setVisibility(View.VISIBLE);
        }
        ContestState contestState = this.contest;
        if (contestState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        } else if (contestState.areResultsAccessible()) {
            View view9 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view9, "afterStartBox");
            LinearLayout linearLayout3 = (LinearLayout) view9.findViewById(AppResources.IdConstants.detailedView);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "afterStartBox.detailedView");
            linearLayout3.setVisibility(View.VISIBLE);
            View view10 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view10, "afterStartBox");
            TextView textView3 = (TextView) view10.findViewById(AppResources.IdConstants.scoreTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "afterStartBox.scoreTextView");
            Object[] args = new Object[2];
            ContestState contestState2 = this.contest;
            if (contestState2 != null) {
                // Score and maximum fill the two placeholders of score_from_total, e.g. 12 and 20.
                args[0] = contestState2.computeScore();
                ContestState contestState3 = this.contest;
                if (contestState3 != null) {
                    args[1] = contestState3.getMaxScore();
                    textView3.setText(getString(R.string.score_from_total, args));
                    View view11 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                    Intrinsics.checkExpressionValueIsNotNull(view11, "afterStartBox");
                    TextView textView4 = (TextView) view11.findViewById(AppResources.IdConstants.wrongTextView);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "afterStartBox.wrongTextView");
                    ContestState contestState4 = this.contest;
                    if (contestState4 != null) {
                        textView4.setText(String.valueOf(contestState4.countWrong()));
                        View view12 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                        Intrinsics.checkExpressionValueIsNotNull(view12, "afterStartBox");
                        ((TextView) view12.findViewById(AppResources.IdConstants.wrongTextView)).setOnClickListener(new View.OnClickListener() {

                            public final void onClick(View it) {
                                ContestPage.this.showToastRes(R.string.number_of_wrong_answers);
                            }
                        });
                        View view13 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                        Intrinsics.checkExpressionValueIsNotNull(view13, "afterStartBox");
                        TextView textView5 = (TextView) view13.findViewById(AppResources.IdConstants.noAnswerTextView);
                        Intrinsics.checkExpressionValueIsNotNull(textView5, "afterStartBox.noAnswerTextView");
                        ContestState contestState5 = this.contest;
                        if (contestState5 != null) {
                            textView5.setText(String.valueOf(contestState5.countUnsubmitted()));
                            View view14 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                            Intrinsics.checkExpressionValueIsNotNull(view14, "afterStartBox");
                            ((TextView) view14.findViewById(AppResources.IdConstants.noAnswerTextView)).setOnClickListener(new View.OnClickListener() {

                                public final void onClick(View it) {
                                    ContestPage.this.showToastRes(R.string.number_of_unsolved);
                                }
                            });
                            View view15 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                            Intrinsics.checkExpressionValueIsNotNull(view15, "afterStartBox");
                            TextView textView6 = (TextView) view15.findViewById(AppResources.IdConstants.correctTextView);
                            Intrinsics.checkExpressionValueIsNotNull(textView6, "afterStartBox.correctTextView");
                            ContestState contestState6 = this.contest;
                            if (contestState6 != null) {
                                textView6.setText(String.valueOf(contestState6.countCorrect()));
                                View view16 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                                Intrinsics.checkExpressionValueIsNotNull(view16, "afterStartBox");
                                ((TextView) view16.findViewById(AppResources.IdConstants.correctTextView)).setOnClickListener(new View.OnClickListener() {

                                    public final void onClick(View it) {
                                        ContestPage.this.showToastRes(R.string.number_of_correct_answers);
                                    }
                                });
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("contest");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("contest");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("contest");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contest");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contest");
                throw null;
            }
        } else {
            View view17 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view17, "afterStartBox");
            LinearLayout linearLayout4 = (LinearLayout) view17.findViewById(AppResources.IdConstants.summaryView);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "afterStartBox.summaryView");
            linearLayout4.setVisibility(View.VISIBLE);
            View view18 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view18, "afterStartBox");
            TextView textView7 = (TextView) view18.findViewById(AppResources.IdConstants.unsolvedTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "afterStartBox.unsolvedTextView");
            ContestState contestState7 = this.contest;
            if (contestState7 != null) {
                textView7.setText(String.valueOf(contestState7.countUnsubmitted()));
                View view19 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
                Intrinsics.checkExpressionValueIsNotNull(view19, "afterStartBox");
                TextView textView8 = (TextView) view19.findViewById(AppResources.IdConstants.solvedTextView);
                Intrinsics.checkExpressionValueIsNotNull(textView8, "afterStartBox.solvedTextView");
                ContestState contestState8 = this.contest;
                if (contestState8 != null) {
                    textView8.setText(String.valueOf(contestState8.countSubmitted()));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contest");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contest");
                throw null;
            }
        }
        // Only the running contest (status 3) reveals the progress view that updateRemainingTime
        // fills.
        if (showProgressBar) {
            View view20 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view20, "afterStartBox");
            RelativeLayout relativeLayout2 = (RelativeLayout) view20.findViewById(AppResources.IdConstants.progressView);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout2, "afterStartBox.progressView");
            relativeLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps in a new adapter so page count and fragments follow the current contest, then links
     * the tabs. The tab strip is hidden when the contest has no problems, since the pager then has
     * a single page.
     */
    private final void setupViewPager() {
        int visibility = View.VISIBLE;
        ViewPager currentPager = (ViewPager) _$_findCachedViewById(AppResources.IdConstants.contestViewPager);
        Intrinsics.checkExpressionValueIsNotNull(currentPager, "contestViewPager");
        PagerAdapter adapter = currentPager.getAdapter();
        // Keep the selected page when the adapter is rebuilt, otherwise open the second page.
        int currentItem = 1;
        // On the first build with one page, item 1 is past the end, and ViewPager clamps it to
        // page 0.
        if (adapter != null) {
            currentItem = currentPager.getCurrentItem();
        }
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(AppResources.IdConstants.contestViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "contestViewPager");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        // A new adapter is set on every redraw, so getCount and getItem read the latest contest
        // and login state.
        viewPager.setAdapter(new ContestPagerAdapter(supportFragmentManager));
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(AppResources.IdConstants.contestViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "contestViewPager");
        viewPager2.setCurrentItem(currentItem);
        TabLayout tabLayout = (TabLayout) _$_findCachedViewById(AppResources.IdConstants.contestTabLayout);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "contestTabLayout");
        if (!contest.hasProblems()) {
            visibility = View.GONE;
        }
        tabLayout.setVisibility(visibility);
        ((TabLayout) _$_findCachedViewById(AppResources.IdConstants.contestTabLayout)).setupWithViewPager((ViewPager) _$_findCachedViewById(AppResources.IdConstants.contestViewPager));
        TabLayout tabLayout2 = (TabLayout) _$_findCachedViewById(AppResources.IdConstants.contestTabLayout);
        AppUtils appUtils = AppUtils.INSTANCE;
        ContestState contestState = this.contest;
        if (contestState != null) {
            // The tab indicator takes the contest colour, the same value setupViews paints the
            // background with.
            tabLayout2.setSelectedTabIndicatorColor(appUtils.toHexColor(contestState.getColor()));
            ViewInflater viewInflater = ViewInflater.INSTANCE;
            ContestPage contestPage = this;
            TabLayout tabLayout3 = (TabLayout) _$_findCachedViewById(AppResources.IdConstants.contestTabLayout);
            Intrinsics.checkExpressionValueIsNotNull(tabLayout3, "contestTabLayout");
            viewInflater.styleTabLayout(contestPage, tabLayout3);
            ViewInflater viewInflater2 = ViewInflater.INSTANCE;
            ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(AppResources.IdConstants.contestViewPager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager3, "contestViewPager");
            TabLayout tabLayout4 = (TabLayout) _$_findCachedViewById(AppResources.IdConstants.contestTabLayout);
            Intrinsics.checkExpressionValueIsNotNull(tabLayout4, "contestTabLayout");
            viewInflater2.linkPagerWithTabs(viewPager3, tabLayout4);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contest");
        throw null;
    }

    /**
     * Asks the user to confirm starting. The description fills start_contest with the group's
     * problem count and duration, so the contest must have a problem group here. On confirm the
     * dialog closes and participateContest is sent. On success the contest is reloaded, then the
     * ticker starts and the pager moves to page 1.
     */
    private final void showStartDialog() {
        final Dialog dialog = DialogUtils.INSTANCE.showLayoutDialog(this, R.layout.dialog_start_contest);
        TextView textView = (TextView) dialog.findViewById(AppResources.IdConstants.contestStartDescriptionTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "dialog.contestStartDescriptionTextView");
        Object[] args = new Object[2];
        ContestState contestState = this.contest;
        if (contestState != null) {
            ProblemGroup problemGroup = contestState.getGroup();
            if (problemGroup != null) {
                args[0] = problemGroup.getProblemCount();
                ContestState contestState2 = this.contest;
                if (contestState2 != null) {
                    ProblemGroup problemGroup2 = contestState2.getGroup();
                    if (problemGroup2 != null) {
                        args[1] = problemGroup2.getDuration();
                        textView.setText(getString(R.string.start_contest, args));
                        ((TextView) dialog.findViewById(AppResources.IdConstants.confirmStartContestTextView)).setOnClickListener(new View.OnClickListener() {

                            public final void onClick(View it) {
                                dialog.dismiss();
                                ContestApi.INSTANCE.participateContest(ContestPage.getContest(ContestPage.this).getId(), new ApiCallback() {

                                    // This callback reports this page as its activity, whereas the
                                    // one in fetchContest uses the default.
                                    private Activity activity = ContestPage.this;

                                    @Override // app.network.api.ApiCallback
                                    public boolean canShowErrorDialog() {
                                        return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
                                    }

                                    @Override // app.network.api.ApiCallback
                                    public Activity getActivity() {
                                        return this.activity;
                                    }

                                    @Override // app.network.api.ApiCallback
                                    public boolean isDialogEnabled() {
                                        return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
                                    }

                                    @Override // app.network.api.ApiCallback
                                    public void onResult(ApiResponse apiResponse) {
                                        Intrinsics.checkParameterIsNotNull(apiResponse, "response");
                                        if (apiResponse.isSuccess()) {
                                            // The countdown and page change wait for the reload,
                                            // so both use the contest as it stands after joining.
                                            ContestPage.refreshContest(ContestPage.this, new Runnable() {

                                                public final void run() {
                                                    ContestPage.startRefreshTimer(ContestPage.this);
                                                    ViewPager viewPager = (ViewPager) ContestPage.this._$_findCachedViewById(AppResources.IdConstants.contestViewPager);
                                                    Intrinsics.checkExpressionValueIsNotNull(viewPager, "contestViewPager");
                                                    // Page 1 is the problems page for a logged-in user
                                                    // in ContestPagerAdapter.
                                                    viewPager.setCurrentItem(1);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contest");
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contest");
        throw null;
    }

    /**
     * The problems fragment gets the whole contest as JSON under "contest", the same key
     * readContestFromIntent parses.
     */
    private final ContestProblemsFragment createProblemFragment() {
        Bundle bundle = new Bundle();
        ContestState contestState = this.contest;
        if (contestState != null) {
            bundle.putString("contest", contestState.toJsonObject().toString());
            ContestProblemsFragment contestProblemsFragment = new ContestProblemsFragment();
            contestProblemsFragment.setArguments(bundle);
            return contestProblemsFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contest");
        throw null;
    }

    /**
     * The guide fragment gets only the guide text, under "guide".
     */
    private final GuideFragment createGuideFragment() {
        Bundle bundle = new Bundle();
        ContestState contestState = this.contest;
        if (contestState != null) {
            bundle.putString("guide", contestState.getGuide());
            GuideFragment guideFragment = new GuideFragment();
            guideFragment.setArguments(bundle);
            return guideFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contest");
        throw null;
    }

    // Updates the remaining time every second while the page is active.
    private final void scheduleRefreshTask() {
        // A ticker already running is stopped first, so only one ticks.
        this.handler.removeCallbacks(this.refreshTask);
        // Each run ticks once. It reposts itself 1000 ms later only if the tick returned true and
        // the page is still active, so an expired contest or an inactive page ends the chain.
        this.refreshTask = new Runnable() {

            public void run() {
                if (!ContestPage.tickRemainingTime(ContestPage.this)) {
                    return;
                }
                if (ContestPage.this.isActive()) {
                    // Reposting this runnable, not a new one, keeps refreshTask pointing at the
                    // live ticker so the next schedule can remove it.
                    ContestPage.getRefreshHandler(ContestPage.this).postDelayed(this, 1000);
                }
            }
        };
        // The first tick comes 100 ms after scheduling, so the time shows soon after a redraw.
        this.handler.postDelayed(this.refreshTask, 100);
    }

    /**
     * Writes the remaining time as minutes:seconds and sets the progress bar to remaining seconds
     * out of the duration in seconds. It returns false only when remaining is negative and the
     * contest reports itself expired, after a toast and a refetch; in every other case it returns
     * true.
     */
    private final boolean updateRemainingTime() {
        ContestState contestState = this.contest;
        if (contestState != null) {
            long remaining = contestState.getRemainingSeconds();
            if (remaining < 0) {
                ContestState contestState2 = this.contest;
                if (contestState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contest");
                    throw null;
                }
                if (contestState2.isExpired()) {
                    showToastRes(R.string.time_end_message);
                    // The refetch redraws from the server's state; it does not reschedule the
                    // ticker, which stops here.
                    fetchContest(null);
                    return false;
                }
            }
            // For example, 125 seconds left gives ttl_message followed by ": 2:05", and 9 seconds
            // gives ": 0:09", because a seconds part under 10 gets a leading zero.
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.ttl_message));
            sb.append(": ");
            sb.append(remaining / 60);
            sb.append(":");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(remaining % 60 < 10 ? "0" : "");
            sb2.append(remaining % 60);
            sb.append(sb2.toString());
            String text = sb.toString();
            View view = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view, "afterStartBox");
            TextView textView = (TextView) view.findViewById(AppResources.IdConstants.remainingTimeTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "afterStartBox.remainingTimeTextView");
            textView.setText(text);
            View view2 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view2, "afterStartBox");
            ProgressBar progressBar = (ProgressBar) view2.findViewById(AppResources.IdConstants.remainingTimeProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "afterStartBox.remainingTimeProgressBar");
            // Progress and max are both cast to int, so the bar works in whole seconds; e.g. 125
            // of 2700 fills under five percent.
            progressBar.setProgress((int) remaining);
            View view3 = _$_findCachedViewById(AppResources.IdConstants.afterStartBox);
            Intrinsics.checkExpressionValueIsNotNull(view3, "afterStartBox");
            ProgressBar progressBar2 = (ProgressBar) view3.findViewById(AppResources.IdConstants.remainingTimeProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar2, "afterStartBox.remainingTimeProgressBar");
            ContestState contestState3 = this.contest;
            if (contestState3 != null) {
                progressBar2.setMax((int) contestState3.getDurationSeconds());
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contest");
        throw null;
    }

    /**
     * Returns the view with this id, searching once and storing the result in _$_findViewCache. A
     * failed search is stored as null too, but get then yields null, so the next call searches
     * again. Views found through findViewById on a box are not stored here.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Sets the action bar title to the contest name and paints the background layout in the
     * contest colour.
     */
    protected void setupViews() {
        ContestState contestState = this.contest;
        if (contestState != null) {
            setActionBarTitle(contestState.getName());
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(AppResources.IdConstants.layoutBackGround);
            AppUtils appUtils = AppUtils.INSTANCE;
            ContestState contestState2 = this.contest;
            if (contestState2 != null) {
                linearLayout.setBackgroundColor(appUtils.toHexColor(contestState2.getColor()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contest");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contest");
            throw null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Only then, and only with returned data, is the contest read
        // again from that intent's "contest" extra and the page redrawn; the ticker is left
        // running as it was.
        if (resultCode == -1 && intent != null) {
            readContestFromIntent(intent);
            refreshViews();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contest);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // Order matters: contest must be read before refreshViews, which throws while it is null,
        // and the ticker starts only after the views are set up.
        readContestFromIntent(intent);
        refreshViews();
        scheduleRefreshTask();
    }

    @Override
    protected void onRestart() {
        // Each return to this page reloads the contest from the server, so status and counts are
        // drawn afresh.
        fetchContest(null);
        super.onRestart();
    }
}
