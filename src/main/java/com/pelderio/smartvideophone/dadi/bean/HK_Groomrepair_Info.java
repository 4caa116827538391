/*
 * Pairs a success indicator and an error message with a list of HK_XiuLiPlace_Info entries.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_Groomrepair_Info {
	private String issuccess;
	private String errorMessage;
	/**
	 * Starts as an empty list, so getM_list returns a non-null list until setM_list is given null.
	 */
	private List<HK_XiuLiPlace_Info> m_list = new ArrayList<HK_XiuLiPlace_Info>();
	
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
	public List<HK_XiuLiPlace_Info> getM_list() {
		return m_list;
	}
	public void setM_list(List<HK_XiuLiPlace_Info> m_list) {
		this.m_list = m_list;
	}
	 
}
