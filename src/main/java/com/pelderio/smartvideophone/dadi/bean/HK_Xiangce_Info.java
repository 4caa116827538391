package com.pelderio.smartvideophone.dadi.bean;

/**
 * Time and address of a gallery photo; datetime "-1" means unknown.
 */
public class HK_Xiangce_Info {
	private String datetime;
	private String address;

	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
