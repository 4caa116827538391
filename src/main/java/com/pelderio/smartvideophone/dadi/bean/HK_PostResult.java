/*
 * Holds only a success string and an error message, both null until their setters run, with no
 * other data beside them.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PostResult {
	private String errorMessage;
	private String issuccess;
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	
}
