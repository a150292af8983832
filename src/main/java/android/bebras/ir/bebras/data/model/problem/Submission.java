/*
 * Holds a submitted answer, its time and a nullable result: null means no verdict, true means
 * correct and false means wrong.
 */
package android.bebras.ir.bebras.data.model.problem;

import app.network.api.JsonModel;

public final class Submission extends JsonModel {

    private String time = "";

    private String answer = "";

    private Boolean result;


    public final String getAnswer() {
        return this.answer;
    }

    public final Boolean getResult() {
        return this.result;
    }
}
