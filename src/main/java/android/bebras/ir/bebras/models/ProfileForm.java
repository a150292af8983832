/*
 * Editable profile data, filled field by field with setters, for use through JsonModel. Each
 * String setter checks its argument and throws on null before assigning, and every string field
 * starts empty, so these setters never store null. Name, phone number, email and password can be
 * set but have no getter here, and grade is a plain string rather than the QuizSummary used in
 * Profile.
 */
package android.bebras.ir.bebras.models;

import app.network.api.JsonModel;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileForm extends JsonModel {
	private String name;
	private String grade;
	private String nationalId;
	private String phoneNumber;
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String password = "";
	private String province = "";
	private String school = "";
	private String region = "";
	private int gender;
	
	public ProfileForm() {
		this.name = "";
		this.grade = "";
		this.nationalId = "";
		this.phoneNumber = "";
	}
	
	public final void setName(String str) {
		// The check throws before the assignment, so a rejected null leaves the previous value in
		// place.
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.name = str;
	}
	
	public final void setGrade(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.grade = str;
	}
	
	public final String getNationalId() {
		return (this.nationalId);
	}
	
	public final void setNationalId(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.nationalId = str;
	}
	
	public final void setPhoneNumber(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.phoneNumber = str;
	}
	
	public final String getFirstName() {
		return (this.firstName);
	}
	
	public final void setFirstName(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.firstName = str;
	}
	
	public final String getLastName() {
		return (this.lastName);
	}
	
	public final void setLastName(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.lastName = str;
	}
	
	public final void setEmail(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.email = str;
	}
	
	public final void setPassword(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.password = str;
	}
	
	public final String getProvince() {
		return (this.province);
	}
	
	public final void setProvince(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.province = str;
	}
	
	public final String getSchool() {
		return (this.school);
	}
	
	public final void setSchool(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.school = str;
	}
	
	public final String getRegion() {
		return (this.region);
	}
	
	public final void setRegion(String str) {
		Intrinsics.checkParameterIsNotNull(str, "<set-?>");
		this.region = str;
	}
	
	public final int getGender() {
		return (this.gender);
	}
	
	/**
	 * No null check is needed because gender is a primitive int, which starts at 0 until set.
	 */
	public final void setGender(int gender) {
		this.gender = gender;
	}
	
	public final String getGrade() {
		return (this.grade);
	}
}
