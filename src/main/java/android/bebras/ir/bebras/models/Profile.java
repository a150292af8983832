/*
 * A read-only profile record built from JSON through JsonModel, with a getter for each field.
 * Every string field starts as an empty string and grade as a new QuizSummary, so a freshly made
 * instance returns no null, while gender starts at 0 and hasPassword at false.
 */
package android.bebras.ir.bebras.models;

import android.bebras.ir.bebras.data.model.QuizSummary;

import app.network.api.JsonModel;

public final class Profile extends JsonModel {
	private String name;
	private String nationalId;
	private String phoneNumber;
	/**
	 * Here grade is a nested QuizSummary object, while ProfileForm holds grade as a plain string.
	 */
	private QuizSummary grade;
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String province = "";
	private String school = "";
	private String region = "";
	private int gender;
	private boolean hasPassword;
	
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
	
	public final String getFirstName() {
		return (this.firstName);
	}
	
	public final String getLastName() {
		return (this.lastName);
	}
	
	public final String getEmail() {
		return (this.email);
	}
	
	public final String getProvince() {
		return (this.province);
	}
	
	public final String getSchool() {
		return (this.school);
	}
	
	public final String getRegion() {
		return (this.region);
	}
	
	public final int getGender() {
		return (this.gender);
	}
	
	public final boolean hasPassword() {
		return (this.hasPassword);
	}
}
