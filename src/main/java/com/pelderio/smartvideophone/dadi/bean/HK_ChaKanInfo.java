/*
 * Holds a claim's status and payment details, all as strings, together with a list of
 * HK_MissDocInfos entries. It implements Serializable, so Java serialization can write an instance
 * together with its list. Java serialization of the list needs its concrete class to be
 * serializable as well.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.io.Serializable;
import java.util.List;

public class HK_ChaKanInfo implements Serializable{
	
    /**
     * Fields have no access modifier, so code in this package can read or change them directly as
     * well as through the accessors.
     */
    String isClaimClosed;
    /**
     * lastPaymentTime and paymentAmount start as empty strings, so their getters return "" rather
     * than null before any setter runs.
     */
    String lastPaymentTime="";
    String paymentAmount="";
    String paymentStatus;
    /**
     * Both approved amounts default to the string "0", not to a number, and no setter parses or
     * checks the values it stores.
     */
    String approvedAmount="0";
    String succeed;
    String claimStatus;
    String thirdapprovedAmount="0";
    String claimStatusTime;
    /**
     * Stays null until setMissingDocsInfoList is called, so callers must check for null before
     * iterating.
     */
    List<HK_MissDocInfos> missingDocsInfoList;
	public String getIsClaimClosed() {
		return isClaimClosed;
	}
	public String getLastPaymentTime() {
		return lastPaymentTime;
	}
	public String getPaymentAmount() {
		return paymentAmount;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public String getApprovedAmount() {
		return approvedAmount;
	}
	public String getSucceed() {
		return succeed;
	}
	public String getClaimStatus() {
		return claimStatus;
	}
	public String getThirdapprovedAmount() {
		return thirdapprovedAmount;
	}
	public String getClaimStatusTime() {
		return claimStatusTime;
	}
	public List<HK_MissDocInfos> getMissingDocsInfoList() {
		return missingDocsInfoList;
	}
	public void setIsClaimClosed(String isClaimClosed) {
		this.isClaimClosed = isClaimClosed;
	}
	public void setLastPaymentTime(String lastPaymentTime) {
		this.lastPaymentTime = lastPaymentTime;
	}
	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public void setApprovedAmount(String approvedAmount) {
		this.approvedAmount = approvedAmount;
	}
	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}
	public void setClaimStatus(String claimStatus) {
		this.claimStatus = claimStatus;
	}
	public void setThirdapprovedAmount(String thirdapprovedAmount) {
		this.thirdapprovedAmount = thirdapprovedAmount;
	}
	public void setClaimStatusTime(String claimStatusTime) {
		this.claimStatusTime = claimStatusTime;
	}
	public void setMissingDocsInfoList(List<HK_MissDocInfos> missingDocsInfoList) {
		this.missingDocsInfoList = missingDocsInfoList;
	}
	
}
