/*
 * Describes one row of a policy list: state, validity period, number and type as strings, plus an
 * isTitle flag. It has only the five-argument constructor, so each instance starts with every
 * field given by the caller.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PolicyAdapterInfo {
	
	private String policyState;
	private String validityPeriod;
	private String policyNumber;
	private String policyType;
	/**
	 * The false default is always overwritten by the constructor's argument.
	 */
	private boolean isTitle = false;

	public HK_PolicyAdapterInfo(String policyState, String validityPeriod,
                                String policyNumber, String policyType, boolean isTitle) {
		// Calls Object's constructor explicitly, which Java does anyway, so it changes nothing.
		super();
		this.policyState = policyState;
		this.validityPeriod = validityPeriod;
		this.policyNumber = policyNumber;
		this.policyType = policyType;
		this.isTitle = isTitle;
	}

	public boolean isTitle() {
		return isTitle;
	}

	/**
	 * Named setTitle because the boolean getter is isTitle, which follows the "is" form for
	 * boolean properties.
	 */
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String getPolicyState() {
		return policyState;
	}

	public void setPolicyState(String policyState) {
		this.policyState = policyState;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

}
