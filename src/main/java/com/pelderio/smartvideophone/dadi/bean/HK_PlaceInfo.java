/*
 * Holds a place's name, administrative areas and coordinates as strings; only Place can be read
 * back, while the other five fields are set-only.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PlaceInfo {
	private String County;
	private String State;
	/**
	 * Longitude and latitude stay text, so any parsing or range check falls to the caller.
	 */
	private String Longitude;
	private String Latitude;
	private String City;
	private String Place;

	public void setCounty(String county) {
		County = county;
	}
	public void setState(String state) {
		State = state;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getPlace() {
		return Place;
	}
	public void setPlace(String place) {
		Place = place;
	}
}
