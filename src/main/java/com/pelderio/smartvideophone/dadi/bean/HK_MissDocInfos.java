/*
 * Describes one missing document as three strings, an incident ID, a type and a category, and is
 * Serializable so it can be serialized inside HK_ChaKanInfo.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.io.Serializable;

public class HK_MissDocInfos implements Serializable{
	private String incidentID; 
    private String docType; 
    private String docCategory;
	public String getIncidentID() {
		return incidentID;
	}
	public String getDocType() {
		return docType;
	}
	public String getDocCategory() {
		return docCategory;
	}
	public void setIncidentID(String incidentID) {
		this.incidentID = incidentID;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public void setDocCategory(String docCategory) {
		this.docCategory = docCategory;
	}
    
}
