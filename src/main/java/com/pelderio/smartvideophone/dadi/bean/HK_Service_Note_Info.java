/*
 * Holds a service note's address, name and free text as strings, each with a getter and setter;
 * values are stored unchanged, null included.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_Service_Note_Info {
	private String address;
	private String name;
	private String info;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
