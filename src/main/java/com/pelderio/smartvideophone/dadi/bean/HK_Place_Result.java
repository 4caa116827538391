/*
 * Pairs a success indicator and an error message with a list of HK_PlaceInfo entries.
 */
package com.pelderio.smartvideophone.dadi.bean;

import java.util.ArrayList;
import java.util.List;

public class HK_Place_Result {
	private String issuccess;
	private String errorMessage;
	/**
	 * Starts as an empty list, so getPlaceList is non-null until setPlaceList is given null.
	 */
	private List<HK_PlaceInfo> placeList = new ArrayList<HK_PlaceInfo>();
	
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
	public List<HK_PlaceInfo> getPlaceList() {
		return placeList;
	}
	public void setPlaceList(List<HK_PlaceInfo> placeList) {
		this.placeList = placeList;
	}
	 
}
