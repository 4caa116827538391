/*
 * Holds pos, com and distance as strings plus a status flag that starts false; getters and setters
 * only read and write these fields.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_XiuLiPos_Info {

	private String pos;
	private String com;
	private String distance;
	/**
	 * status starts false, so an instance whose setter has not run reads as false, not as unknown.
	 */
	private boolean status = false;
	public String getCom() {
		return com;
	}
	public String getDistance() {
		return distance;
	}
	public String getPos() {
		return pos;
	}
	public boolean isStatus() {
		return status;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}	
}
