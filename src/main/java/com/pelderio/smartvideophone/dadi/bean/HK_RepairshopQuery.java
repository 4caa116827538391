/*
 * Keeps two unrelated shop lists, one of HK_XiuLiPlace_Info and one of HK_repairshop, next to a
 * success string and an error message; nothing links the two lists or fills one from the other.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_RepairshopQuery {
	private List<HK_XiuLiPlace_Info> m_list = new ArrayList<HK_XiuLiPlace_Info>();
	/**
	 * Unlike m_list, which starts as an empty ArrayList, this list is null until
	 * setM_RepairShopList runs, so iterating getM_RepairShopList on a new instance throws
	 * NullPointerException.
	 */
	private List<HK_repairshop> m_RepairShopList;
	private String errorMessage;
	private String issuccess;

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public List<HK_repairshop> getM_RepairShopList() {
		return m_RepairShopList;
	}

	public List<HK_XiuLiPlace_Info> getM_list() {
		return m_list;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public void setM_RepairShopList(List<HK_repairshop> m_RepairShopList) {
		this.m_RepairShopList = m_RepairShopList;
	}

	public void setM_list(List<HK_XiuLiPlace_Info> m_list) {
		this.m_list = m_list;
	}

}
