/*
 * Holds one evaluation record as seven strings: a case number, a time, service attitude and
 * service quality, an isevaluate value, experience and feedback. It is Serializable, and every
 * field starts as null.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.io.Serializable;

public class HK_PinjiaInfo implements Serializable{
	/**
	 * Fields have no access modifier, so code in this package can also reach them without the
	 * accessors.
	 */
	String caseNumber;
	String castTime;
	String serviceAttitude;
	String serviceQuality;
	/**
	 * isevaluate is stored as a string, not a boolean, so callers must compare its text.
	 */
	String isevaluate;
	String experience;
	String feedback;
	public String getCaseNumber() {
		return caseNumber;
	}
	public String getCastTime() {
		return castTime;
	}
	public String getServiceAttitude() {
		return serviceAttitude;
	}
	public String getServiceQuality() {
		return serviceQuality;
	}
	public String getIsevaluate() {
		return isevaluate;
	}
	public String getExperience() {
		return experience;
	}
	public String getFeedback() {
		return feedback;
	}
	public void setCaseNumber(String caseNumber) {
		this.caseNumber = caseNumber;
	}
	public void setCastTime(String castTime) {
		this.castTime = castTime;
	}
	public void setServiceAttitude(String serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}
	public void setServiceQuality(String serviceQuality) {
		this.serviceQuality = serviceQuality;
	}
	public void setIsevaluate(String isevaluate) {
		this.isevaluate = isevaluate;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	

}
