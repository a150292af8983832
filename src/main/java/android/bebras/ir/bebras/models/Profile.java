package android.bebras.ir.bebras.models;

import android.bebras.ir.bebras.data.model.QuizSummary;

import app.network.api.JsonModel;

public final class Profile extends JsonModel {
	private String name;
	private String nationalId;
	private String phoneNumber;
	private QuizSummary grade;
	
	public Profile() {
		this.name = "";
		this.nationalId = "";
		this.phoneNumber = "";
		this.grade = new QuizSummary();
	}
	
	public final String getName() {
		return (this.name);
	}
	
	public final String getNationalId() {
		return (this.nationalId);
	}
	
	public final String getPhoneNumber() {
		return (this.phoneNumber);
	}
	
	public final QuizSummary getGrade() {
		return (this.grade);
	}
}
