package android.bebras.ir.bebras.models;

import app.network.api.JsonModel;

import b.c.b.d;

public final class ProfileForm extends JsonModel {
	private String name;
	private String grade;
	private String nationalId;
	private String phoneNumber;
	
	public ProfileForm() {
		this.name = "";
		this.grade = "";
		this.nationalId = "";
		this.phoneNumber = "";
	}
	
	public final void setName(String str) {
		d.b(str, "<set-?>");
		this.name = str;
	}
	
	public final void setGrade(String str) {
		d.b(str, "<set-?>");
		this.grade = str;
	}
	
	public final String getNationalId() {
		return (this.nationalId);
	}
	
	public final void setNationalId(String str) {
		d.b(str, "<set-?>");
		this.nationalId = str;
	}
	
	public final void setPhoneNumber(String str) {
		d.b(str, "<set-?>");
		this.phoneNumber = str;
	}
}
