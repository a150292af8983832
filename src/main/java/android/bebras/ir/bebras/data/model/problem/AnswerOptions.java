/*
 * Describes answer choices: a count, a column number defaulting to 1, and a list of answer strings
 * that starts empty.
 */
package android.bebras.ir.bebras.data.model.problem;

import app.network.api.JsonModel;

import java.util.ArrayList;

public final class AnswerOptions extends JsonModel {

    private int answerCount;

    private int columnNumber = 1;

    /**
     * answerCount is stored separately, and nothing here keeps it equal to this list's size.
     */
    private ArrayList<String> answerList = new ArrayList<>();


    public final int getAnswerCount() {
        return this.answerCount;
    }

    public final int getColumnNumber() {
        return this.columnNumber;
    }

    public final ArrayList<String> getAnswerList() {
        return this.answerList;
    }
}
