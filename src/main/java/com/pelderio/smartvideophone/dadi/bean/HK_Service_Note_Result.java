/*
 * Carries a list of HK_Service_Note_Info entries, a single entry, or both, together with a success
 * string and an error message; the class itself fills none of them.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_Service_Note_Result {

	private List<HK_Service_Note_Info> m_listinfo = new ArrayList<HK_Service_Note_Info>();
	/**
	 * info starts null while m_listinfo starts as an empty list, so a new result gives zero list
	 * entries but a null getInfo, and setting one does not update the other.
	 */
	private HK_Service_Note_Info info;
	private String errorMessage;
	private String issuccess;
	public String getErrorMessage() {
		return errorMessage;
	}
	public HK_Service_Note_Info getInfo() {
		return info;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public List<HK_Service_Note_Info> getM_listinfo() {
		return m_listinfo;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setInfo(HK_Service_Note_Info info) {
		this.info = info;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setM_listinfo(List<HK_Service_Note_Info> m_listinfo) {
		this.m_listinfo = m_listinfo;
	}

	
	
	
}
