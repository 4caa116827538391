/*
 * Holds user, carno, cjh_id and fdj_id as strings, together with a success string and an error
 * message; every field is null until set, and the accessors only read and write fields.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_XSZ_Info {

	/**
	 * Values are stored exactly as given, with no trimming or format check, so an empty string and
	 * null stay distinct for callers.
	 */
	private String user;
	private String carno;
	private String cjh_id;
	private String fdj_id;
	private String errorMessage;
	private String issuccess;

	public String getCarno() {
		return carno;
	}

	public String getCjh_id() {
		return cjh_id;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getFdj_id() {
		return fdj_id;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public String getUser() {
		return user;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setCjh_id(String cjh_id) {
		this.cjh_id = cjh_id;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFdj_id(String fdj_id) {
		this.fdj_id = fdj_id;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
