/*
 * Pairs one state string with a list of HK_PolicyInfo entries; the list starts empty rather than
 * null, and getPolicylist returns that same list object.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_PolicyListInfo {
	private String policyState;//付款状态
	private List<HK_PolicyInfo> policylist = new ArrayList<HK_PolicyInfo>();
	
	
	public String getPolicyState() {
		return policyState;
	}
	public List<HK_PolicyInfo> getPolicylist() {
		return policylist;
	}
	public void setPolicyState(String policyState) {
		this.policyState = policyState;
	}
	public void setPolicylist(List<HK_PolicyInfo> policylist) {
		this.policylist = policylist;
	}
	
}
