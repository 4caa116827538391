/*
 * Holds a policy check reply as ten strings: a success indicator and error message, the insured
 * name and brand model, two customer values, an agent code, two policy numbers and a
 * localPeccancyZize value. Every field starts as null, and no setter checks or converts what it
 * stores, so callers must handle null and parse any value they need as a number or flag.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PolicyCheck_Info {
	private String issuccess;
	private String errorMessage;
	private String insuredName;
	private String insuredBrandModel;
	/**
	 * goodCustomer and isJoinGoodCustomer are strings, not booleans, so callers compare their text
	 * rather than test them as flags.
	 */
	private String goodCustomer;
	private String isJoinGoodCustomer;
	private String agentCode;
	/**
	 * The two policy numbers are stored separately, and either may be null if the reply lacks it.
	 */
	private String ctplPolicyNumber;
	private String voluntaryPolicyNumber;
	/**
	 * Kept as a string like every other field here, so any numeric use needs parsing by the
	 * caller.
	 */
	private String localPeccancyZize;
	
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
	public String getInsuredName() {
		return insuredName;
	}
	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}
	public String getInsuredBrandModel() {
		return insuredBrandModel;
	}
	public void setInsuredBrandModel(String insuredBrandModel) {
		this.insuredBrandModel = insuredBrandModel;
	}
	public String getGoodCustomer() {
		return goodCustomer;
	}
	public void setGoodCustomer(String goodCustomer) {
		this.goodCustomer = goodCustomer;
	}
	public String getIsJoinGoodCustomer() {
		return isJoinGoodCustomer;
	}
	public void setIsJoinGoodCustomer(String isJoinGoodCustomer) {
		this.isJoinGoodCustomer = isJoinGoodCustomer;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getCtplPolicyNumber() {
		return ctplPolicyNumber;
	}
	public void setCtplPolicyNumber(String ctplPolicyNumber) {
		this.ctplPolicyNumber = ctplPolicyNumber;
	}
	public String getVoluntaryPolicyNumber() {
		return voluntaryPolicyNumber;
	}
	public void setVoluntaryPolicyNumber(String voluntaryPolicyNumber) {
		this.voluntaryPolicyNumber = voluntaryPolicyNumber;
	}
	public String getLocalPeccancyZize() {
		return localPeccancyZize;
	}
	public void setLocalPeccancyZize(String localPeccancyZize) {
		this.localPeccancyZize = localPeccancyZize;
	}
	
}
