/*
 * Describes one shop with nine String fields: identifier, name, address, three region levels,
 * distance and a pair of coordinates. Getters return the fields as stored and setters overwrite
 * them without checks.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_XiuLiPlace_Info {
	
	/**
	 * All fields except distance begin with a capital letter, so their setters assign without this
	 * and their JavaBeans property names differ from the field names by the first letter's case.
	 */
	private String RepairShopID;
	private String RepairShopName;
	private String RepairShopAddress;
	private String City;
	private String County;
	private String State;
	/**
	 * distance is stored independently of the coordinates; nothing here works it out from them, so
	 * it can disagree with RepairShopLatitude and RepairShopLongitude.
	 */
	private String distance;
	/**
	 * Coordinates are text, so any distance or map calculation needs the caller to parse them and
	 * to handle null or non-numeric values.
	 */
	private String RepairShopLatitude;
	private String RepairShopLongitude;
	public String getCity() {
		return City;
	}
	public String getCounty() {
		return County;
	}
	public String getDistance() {
		return distance;
	}
	public String getRepairShopAddress() {
		return RepairShopAddress;
	}
	public String getRepairShopID() {
		return RepairShopID;
	}
	public String getRepairShopLatitude() {
		return RepairShopLatitude;
	}
	public String getRepairShopLongitude() {
		return RepairShopLongitude;
	}
	public String getRepairShopName() {
		return RepairShopName;
	}
	public String getState() {
		return State;
	}
	/**
	 * The parameter differs from the field only in case, which lets the bare assignment reach the
	 * field; a parameter named exactly like the field would make this a self-assignment.
	 */
	public void setCity(String city) {
		City = city;
	}
	public void setCounty(String county) {
		County = county;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setRepairShopAddress(String repairShopAddress) {
		RepairShopAddress = repairShopAddress;
	}
	public void setRepairShopID(String repairShopID) {
		RepairShopID = repairShopID;
	}
	public void setRepairShopLatitude(String repairShopLatitude) {
		RepairShopLatitude = repairShopLatitude;
	}
	public void setRepairShopLongitude(String repairShopLongitude) {
		RepairShopLongitude = repairShopLongitude;
	}
	public void setRepairShopName(String repairShopName) {
		RepairShopName = repairShopName;
	}
	public void setState(String state) {
		State = state;
	}
	
}
