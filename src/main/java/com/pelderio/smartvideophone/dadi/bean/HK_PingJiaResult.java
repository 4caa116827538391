/*
 * Holds a reply as two strings, a succeed value and an error message, through plain accessors.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_PingJiaResult {
	String succeed;
	String errmsg;
	public String getErrmsg() {
		return errmsg;
	}
	public String getSucceed() {
		return succeed;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

}
