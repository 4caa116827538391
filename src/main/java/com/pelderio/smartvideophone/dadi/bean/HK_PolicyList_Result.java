/*
 * Wraps a list of HK_PolicyListInfo groups with a success string and an error message. The list
 * starts empty, so a result with no groups has size zero unless setList stores null, and changes
 * made through getList alter this object.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_PolicyList_Result {

	private List<HK_PolicyListInfo> list = new ArrayList<HK_PolicyListInfo>();
	private String errorMessage;
	private String issuccess;
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public List<HK_PolicyListInfo> getList() {
		return list;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setList(List<HK_PolicyListInfo> list) {
		this.list = list;
	}

	
}
