/*
 * Holds a policy's number, validity period and type as plain strings with a getter and setter
 * each; the validity period is kept as one unparsed string.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PolicyInfo {
	private String policyNumber;
	private String validityPeriod;
	private String policyType;

	public String getPolicyNumber() {
		return policyNumber;
	}
	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}
	public String getValidityPeriod() {
		return validityPeriod;
	}
	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	public String getPolicyType() {
		return policyType;
	}
	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
}
