/*
 * Holds a reply with four strings: a success indicator, an error message, an isnewCar value and a
 * department code.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_JsonResult {
	/**
	 * All four fields start as empty strings, so their getters return "" rather than null unless a
	 * setter is given null.
	 */
	private String issuccess="";
	private String errorMessage="";
	private String isnewCar="";
	private String departmentCode="";
	
	public String getIssuccess() {
		return issuccess;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getIsnewCar() {
		return isnewCar;
	}
	public String getDepartmentCode() {
		return departmentCode;
	}
	
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setIsnewCar(String isnewCar) {
		this.isnewCar = isnewCar;
	}
	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
	

}
