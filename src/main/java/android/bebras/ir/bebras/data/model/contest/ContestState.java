/*
 * Models one contest as the user sees it: descriptive strings, permission flags, an access code, a
 * problem group and a participation. The scoring and counting methods walk the group's entries and
 * read each entry's submission, and they return zero when the group is null. The countdown keeps
 * its own deadline in endTime. startCountdown fills that deadline from the participation's
 * remaining seconds, and getRemainingSeconds reads it, so startCountdown must run first.
 * attachSubmission writes into the same entries the counters read, so counts and scores change
 * after it runs.
 */
package android.bebras.ir.bebras.data.model.contest;

import android.bebras.ir.bebras.data.model.problem.ProblemEntry;
import android.bebras.ir.bebras.data.model.problem.Problem;
import android.bebras.ir.bebras.data.model.problem.Submission;

import app.network.api.JsonModel;

import app.util.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

import java.util.Iterator;

public final class ContestState extends JsonModel {

    private String id = "";

    private String name = "";

    private String description = "";

    private String guide = "";

    private boolean canSubmit;

    private boolean canCheckAnswer;

    private boolean areResultsAccessible;

    private ProblemGroup group;

    private Participation participation;

    private int color;

    private String end = "";

    private String start = "";

    private boolean isImportant;

    /**
     * Access code in the range 0–7, used by getAccessIconRes; 3 is also the value isExpired tests.
     */
    private int userAccess;

    /**
     * Deadline in epoch milliseconds from DateUtils' clock; 0 means the countdown has not started.
     */
    private long endTime;


    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getGuide() {
        return this.guide;
    }

    public final boolean canSubmit() {
        return this.canSubmit;
    }

    public final boolean canCheckAnswer() {
        return this.canCheckAnswer;
    }

    public final boolean areResultsAccessible() {
        return this.areResultsAccessible;
    }

    public final ProblemGroup getGroup() {
        return this.group;
    }

    public final int getColor() {
        return this.color;
    }

    public final String getEnd() {
        return this.end;
    }

    public final String getStart() {
        return this.start;
    }

    public final boolean isImportant() {
        return this.isImportant;
    }

    public final int getUserAccess() {
        return this.userAccess;
    }

    // Sets the end time once, from the participation's remaining seconds
    public final void startCountdown() {
        // Runs only once: after endTime is set, later calls change nothing, and with no
        // participation it stays 0. Example: remainingTime 90.5 at now 1,000,000 ms gives endTime
        // 1,090,500.
        if (this.endTime == 0L && this.participation != null) {
            long now = DateUtils.INSTANCE.currentTimeMillis();
            Participation participation2 = this.participation;
            if (participation2 == null) {
                Intrinsics.throwNpe();
            }
            // The float is multiplied before the cast, so fractional seconds survive as
            // milliseconds.
            this.endTime = now + (long) (participation2.getRemainingTime() * 1000);
        }
    }

    /**
     * Group duration is in minutes, so 45 gives 2700 seconds; no group gives 0.
     */
    public final long getDurationSeconds() {
        if (this.group == null) {
            return 0L;
        }
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        return problemGroup.getDuration() * 60;
    }

    public final long getRemainingSeconds() {
        // Caps the time left at the full duration. Example: with a duration of 1800 s, an endTime
        // 2000 s ahead returns 1800 and one 300 s ahead returns 300. If startCountdown has not
        // run, endTime is 0 and the result is a large negative number. Integer division drops
        // partial seconds.
        return Math.min(getDurationSeconds(), (this.endTime - DateUtils.INSTANCE.currentTimeMillis()) / 1000);
    }

    public final boolean isExpired() {
        // Only code 3 counts as expired; the other access codes do not.
        return this.userAccess == 3;
    }

    public final int getAccessIconRes() {
        // Codes 0 to 7 map to the lock, waiting, play, time lapse, timer, timeline, help and
        // replay icons; any other code returns 0, meaning no drawable.
        switch (this.userAccess) {
            case 0:
                return R.drawable.icon_lock_white;
            case 1:
                return R.drawable.icon_waiting_white;
            case 2:
                return R.drawable.icon_play_white;
            case 3:
                return R.drawable.icon_time_lapse_white;
            case 4:
                return R.drawable.icon_timer_white;
            case 5:
                return R.drawable.icon_timeline_white;
            case 6:
                return R.drawable.icon_help_white;
            case 7:
                return R.drawable.icon_replay_white;
            default:
                return 0;
        }
    }

    /**
     * Counts entries with any submission, including ones whose result is still null.
     */
    public final int countSubmitted() {
        if (this.group == null) {
            return 0;
        }
        int c = 0;
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        for (ProblemEntry problemEntry : problemGroup.getProblems()) {
            if (problemEntry.getSubmission() != null) {
                c++;
            }
        }
        return c;
    }

    /**
     * Each entry adds exactly one of its three scoring values: correct for result true, wrong for
     * false, and noAnswer for no submission or a null result. Example: if correct is 4, wrong is
     * -1 and noAnswer is 0, one correct, one wrong and one unsubmitted entry give 4 - 1 + 0 = 3.
     */
    public final int computeScore() {
        int sum = 0;
        if (this.group == null) {
            return 0;
        }
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        for (ProblemEntry problemEntry : problemGroup.getProblems()) {
            int points;
            if (problemEntry.getSubmission() != null) {
                Submission submission = problemEntry.getSubmission();
                if (submission == null) {
                    Intrinsics.throwNpe();
                }
                if (submission.getResult() != null) {
                    Submission submission2 = problemEntry.getSubmission();
                    if (submission2 == null) {
                        Intrinsics.throwNpe();
                    }
                    Boolean result = submission2.getResult();
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    if (result.booleanValue()) {
                        points = problemEntry.getScoring().getCorrect();
                    } else {
                        points = problemEntry.getScoring().getWrong();
                    }
                } else {
                    points = problemEntry.getScoring().getNoAnswer();
                }
            } else {
                points = problemEntry.getScoring().getNoAnswer();
            }
            sum += points;
        }
        return sum;
    }

    /**
     * Sums the correct value of every entry, which is the score if every answer were right; it
     * does not look at submissions.
     */
    public final int getMaxScore() {
        if (this.group == null) {
            return 0;
        }
        int sum = 0;
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        for (ProblemEntry problemEntry : problemGroup.getProblems()) {
            sum += problemEntry.getScoring().getCorrect();
        }
        return sum;
    }

    public final int countUnsubmitted() {
        if (this.group == null) {
            return 0;
        }
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        // An empty list gives 0; submissions with a null result count as submitted, so they are
        // excluded here.
        return problemGroup.getProblems().size() - countSubmitted();
    }

    /**
     * Counts only results equal to false; submissions without a result are skipped, so
     * countCorrect plus countWrong can be less than countSubmitted.
     */
    public final int countWrong() {
        if (this.group == null) {
            return 0;
        }
        int c = 0;
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        for (ProblemEntry problemEntry : problemGroup.getProblems()) {
            if (problemEntry.getSubmission() != null) {
                Submission submission = problemEntry.getSubmission();
                if (submission == null) {
                    Intrinsics.throwNpe();
                }
                if (submission.getResult() != null) {
                    Submission submission2 = problemEntry.getSubmission();
                    if (submission2 == null) {
                        Intrinsics.throwNpe();
                    }
                    Boolean result = submission2.getResult();
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    if (!result.booleanValue()) {
                        c++;
                    }
                }
            }
        }
        return c;
    }

    /**
     * Mirror of countWrong, for results equal to true.
     */
    public final int countCorrect() {
        if (this.group == null) {
            return 0;
        }
        int c = 0;
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        for (ProblemEntry problemEntry : problemGroup.getProblems()) {
            if (problemEntry.getSubmission() != null) {
                Submission submission = problemEntry.getSubmission();
                if (submission == null) {
                    Intrinsics.throwNpe();
                }
                if (submission.getResult() != null) {
                    Submission submission2 = problemEntry.getSubmission();
                    if (submission2 == null) {
                        Intrinsics.throwNpe();
                    }
                    Boolean result = submission2.getResult();
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    if (result.booleanValue()) {
                        c++;
                    }
                }
            }
        }
        return c;
    }

    /**
     * Returns false when there is no group, when the list is empty, or when reading it throws, for
     * example on a null problems list, which the counters would not catch.
     */
    public final boolean hasProblems() {
        try {
            if (this.group != null) {
                ProblemGroup problemGroup = this.group;
                if (problemGroup == null) {
                    Intrinsics.throwNpe();
                }
                if (problemGroup.getProblems().isEmpty() ^ true) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both arguments must be non-null or checkParameterIsNotNull throws; a null group makes the
     * call do nothing.
     */
    public final void attachSubmission(Problem problem, Submission submission) {
        Intrinsics.checkParameterIsNotNull(problem, "problem");
        Intrinsics.checkParameterIsNotNull(submission, "submission");
        if (this.group == null) {
            return;
        }
        ProblemGroup problemGroup = this.group;
        if (problemGroup == null) {
            Intrinsics.throwNpe();
        }
        Iterator it = problemGroup.getProblems().iterator();
        // Does not stop at the first match: every entry whose problem id equals the given one gets
        // the same submission, and with no match nothing changes.
        while (it.hasNext()) {
            ProblemEntry problemEntry = (ProblemEntry) it.next();
            // Ids are compared with null-safe equality, so problems are matched by id, not by
            // object identity.
            if (Intrinsics.areEqual(problemEntry.getProblem().getId(), problem.getId())) {
                problemEntry.setSubmission(submission);
            }
        }
    }
}
