/*
 * A JSON-backed tally of wrong, correct and unanswered counts, each 0 until set; id and name start
 * empty and have no getter here.
 */
package android.bebras.ir.bebras.results;

import app.network.api.JsonModel;

public final class Score extends JsonModel {
	private String id = "";
	private String name = "";
	private int wrong;
	private int correct;
	private int noAnswer;
	
	public final int getWrong() {
		return (this.wrong);
	}
	
	public final int getCorrect() {
		return (this.correct);
	}
	
	public final int getNoAnswer() {
		return (this.noAnswer);
	}
}
