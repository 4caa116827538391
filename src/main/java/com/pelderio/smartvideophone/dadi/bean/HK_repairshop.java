/*
 * Describes one shop with ten String fields: an identifier, a name, a contact phone, three region
 * levels, an address, a pair of coordinates and a distance. Every field is null until its setter
 * runs, and the accessors neither validate nor convert anything.
 */
package com.pelderio.smartvideophone.dadi.bean;

/**
 * Nine fields begin with a capital letter and only distance does not, so JavaBeans property names
 * such as repairerId differ from the field names by their first letter's case.
 */
public class HK_repairshop {
	//"RepairerId": "维修商ID",
	private String RepairerId;
	//维修商名称
	private String RepairerName;
	//省
	private String State;
	//市
	private String City;
	//区
	private String County;
	//维修商地址
	private String Address;
	//维修商纬度
	private String Latitude;
	//维修商经度
	private String Longitude;
	//维修商联系方式
	private String ContactPhone;
	//距离
	private String distance;
	/**
	 * Getters return the stored references unchanged, so unset fields come back as null.
	 */
	public String getAddress() {
		return Address;
	}
	public String getCity() {
		return City;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public String getCounty() {
		return County;
	}
	public String getDistance() {
		return distance;
	}
	/**
	 * Coordinates are kept as text; callers must parse them before any calculation and must allow
	 * for null or malformed values.
	 */
	public String getLatitude() {
		return Latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public String getRepairerId() {
		return RepairerId;
	}
	public String getRepairerName() {
		return RepairerName;
	}
	public String getState() {
		return State;
	}
	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this; a
	 * parameter named exactly like the field would shadow it and leave it null.
	 */
	public void setAddress(String address) {
		Address = address;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public void setCounty(String county) {
		County = county;
	}
	/**
	 * distance is set on its own and is never derived from Latitude and Longitude here, so it is
	 * only as current as the last call to this setter.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public void setRepairerId(String repairerId) {
		RepairerId = repairerId;
	}
	public void setRepairerName(String repairerName) {
		RepairerName = repairerName;
	}
	public void setState(String state) {
		State = state;
	}
	
	
}
