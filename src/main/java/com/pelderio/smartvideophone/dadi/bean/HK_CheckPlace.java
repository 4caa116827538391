/*
 * Holds a place lookup reply: a success indicator and error message, latitude and longitude, and
 * city, county, place and state names, all as strings. All fields start as null.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_CheckPlace {
	private String issuccess;
	private String errorMessage;
	/**
	 * Coordinates are kept as strings, with no parsing or range check.
	 */
	private String Latitude;
	private String Longitude;
	private String City;
	private String County;
	private String Place;
	private String State;
	 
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
	public String getLatitude() {
		return Latitude;
	}
	/**
	 * Setter parameters are lowercase while the fields are capitalized, so the assignment needs no
	 * "this.".
	 */
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getCounty() {
		return County;
	}
	public void setCounty(String county) {
		County = county;
	}
	public String getPlace() {
		return Place;
	}
	public void setPlace(String place) {
		Place = place;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	 
}
