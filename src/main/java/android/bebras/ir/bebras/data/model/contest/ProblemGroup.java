/*
 * Groups a contest's problem entries with a duration in minutes, which ContestState multiplies by
 * 60, and a problem count kept apart from the list.
 */
package android.bebras.ir.bebras.data.model.contest;

import android.bebras.ir.bebras.data.model.problem.ProblemEntry;

import app.network.api.JsonModel;

import java.util.ArrayList;

public final class ProblemGroup extends JsonModel {

    private String id;

    private String name;

    private int duration;

    private int problemCount;

    /**
     * Has no default, so it stays null unless set; the ContestState counters iterate it directly.
     */
    private ArrayList<ProblemEntry> problems;


    public final int getDuration() {
        return this.duration;
    }

    public final int getProblemCount() {
        return this.problemCount;
    }

    public final ArrayList<ProblemEntry> getProblems() {
        return this.problems;
    }
}
