/*
 * Pairs a problem with its scoring and the user's current submission, and maps that submission to
 * a status string and icon. Both status methods share one rule with three cases: no submission, a
 * submission with no result, and a result of true or false. ContestState reads submissions here to
 * score and count, and its attachSubmission replaces them through setSubmission.
 */
package android.bebras.ir.bebras.data.model.problem;

import android.bebras.ir.bebras.results.Score;

import app.network.api.JsonModel;

import kotlin.jvm.internal.Intrinsics;

import ir.fatemichallenge.app.R;

public final class ProblemEntry extends JsonModel {

    private Problem problem = new Problem();

    private Score scoring = new Score();

    /**
     * Null means unsolved; this is the only field with a setter.
     */
    private Submission submission;


    public final Problem getProblem() {
        return this.problem;
    }

    /**
     * Replaces any earlier submission; passing null returns the entry to the unsolved state.
     */
    public final void setSubmission(Submission submission2) {
        this.submission = submission2;
    }

    public final Score getScoring() {
        return this.scoring;
    }

    public final Submission getSubmission() {
        return this.submission;
    }

    /**
     * Returns true only for a non-null, non-empty guide; a guide made only of spaces still counts.
     */
    public final boolean hasGuide() {
        if (this.problem.getGuide() == null) {
            return false;
        }
        String guide2 = this.problem.getGuide();
        if (guide2 != null) {
            return guide2.length() != 0;
        }
        Intrinsics.throwNpe();
        return false;
    }

    public final int getStatusText() {
        Boolean result;
        if (this.submission == null) {
            return R.string.unsolved;
        }
        Submission submission2 = this.submission;
        if (submission2 != null) {
            result = submission2.getResult();
        } else {
            result = null;
        }
        // A submission whose result is null counts as solved, neither correct nor wrong.
        if (result == null) {
            return R.string.solved;
        }
        if (Intrinsics.areEqual(result, true)) {
            return R.string.correct;
        }
        if (Intrinsics.areEqual(result, false)) {
            return R.string.wrong;
        }
        // Unreachable, since a non-null Boolean is always true or false.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /**
     * Follows the same branches as getStatusText, giving a gray, dark green, green or red shape;
     * change both together.
     */
    public final int getStatusIcon() {
        Boolean result;
        if (this.submission == null) {
            return R.drawable.shape_round_dark_gray_radius_40;
        }
        Submission submission2 = this.submission;
        if (submission2 != null) {
            result = submission2.getResult();
        } else {
            result = null;
        }
        if (result == null) {
            return R.drawable.shape_round_dark_green_radius_40;
        }
        if (Intrinsics.areEqual(result, true)) {
            return R.drawable.shape_round_green_radius_40;
        }
        if (Intrinsics.areEqual(result, false)) {
            return R.drawable.shape_round_red_radius_40;
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
