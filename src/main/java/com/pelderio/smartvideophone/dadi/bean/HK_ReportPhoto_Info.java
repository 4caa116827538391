/*
 * Describes one photo with three strings and a boolean flag that starts false; the setters only
 * store values, and nothing ties the flag to the path or the type.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_ReportPhoto_Info {
	
	private String policynum;
	/**
	 * The no-argument constructor leaves policynum, pictype and filepath null and leaves flag
	 * false.
	 */
	public HK_ReportPhoto_Info() {
		super();
	}
	private String pictype;
	private String filepath;
	private boolean flag = false;
	public String getFilepath() {
		return filepath;
	}
	public String getPictype() {
		return pictype;
	}
	public String getPolicynum() {
		return policynum;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void setPictype(String pictype) {
		this.pictype = pictype;
	}
	public void setPolicynum(String policynum) {
		this.policynum = policynum;
	}
}
