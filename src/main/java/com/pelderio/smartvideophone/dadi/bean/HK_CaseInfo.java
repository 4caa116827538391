/*
 * Plain holder for a case record of six string fields read through getters; only casenum and
 * status can be set here, and values are kept exactly as passed, null included.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_CaseInfo {
	private String casenum;
	private String status;
	private String time;
	private String pos;
	private String carnum;
	private String type;

	public String getCasenum() {
		return casenum;
	}
	public void setCasenum(String casenum) {
		this.casenum = casenum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
	public String getPos() {
		return pos;
	}
	public String getCarnum() {
		return carnum;
	}
	public String getType() {
		return type;
	}
}
