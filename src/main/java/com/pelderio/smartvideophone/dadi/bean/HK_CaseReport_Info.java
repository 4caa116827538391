/*
 * Holds one case report reply as five strings with plain getters and setters: a success indicator,
 * an error message, a case number, a surveys person's name and a cell phone number. All fields
 * start as null, and no setter checks or converts its value.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_CaseReport_Info {
	private String issuccess;
	private String errorMessage;
	private String casenumber;
	private String surveysPeopleName;
	private String cellPhone;
	
	 public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getCasenumber() {
		return casenumber;
	}
	public void setCasenumber(String casenumber) {
		this.casenumber = casenumber;
	}
	public String getSurveysPeopleName() {
		return surveysPeopleName;
	}
	public void setSurveysPeopleName(String surveysPeopleName) {
		this.surveysPeopleName = surveysPeopleName;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	
}
