/*
 * Holds a status and a message as strings; the message can be set but not read here.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_ResultInfo {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
