/*
 * Holds two IMEI and two IMSI strings, an int SIM id for each slot, a default IMSI and a boolean
 * flag, each with a plain getter and setter. The class does no lookups of its own; callers fill
 * and read every field.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_GtDoubleInfo {
	
	/**
	 * Defaults to false, and both SIM ids default to 0, so an unfilled instance reports the flag
	 * off and both ids as zero.
	 */
	private boolean isGtDouble;
	private String imei_1;
	private String imei_2;
	private String imsi_1;
	private String imsi_2;
	private int simId_1;
	private int simId_2;
	/**
	 * The explicit null matches Java's default for a String field, so it has no effect on
	 * behaviour.
	 */
	private String defaultImsi = null;

	public String getDefaultImsi() {
		return defaultImsi;
	}

	public void setDefaultImsi(String defaultImsi) {
		this.defaultImsi = defaultImsi;
	}

	public boolean isGtDouble() {
		return isGtDouble;
	}

	/**
	 * Named setGtDouble because the boolean getter is isGtDouble, so both follow the "is" form for
	 * boolean properties.
	 */
	public void setGtDouble(boolean isGtDouble) {
		this.isGtDouble = isGtDouble;
	}

	public String getImei_1() {
		return imei_1;
	}

	public void setImei_1(String imei_1) {
		this.imei_1 = imei_1;
	}

	public String getImei_2() {
		return imei_2;
	}

	public void setImei_2(String imei_2) {
		this.imei_2 = imei_2;
	}

	public String getImsi_1() {
		return imsi_1;
	}

	public void setImsi_1(String imsi_1) {
		this.imsi_1 = imsi_1;
	}

	public String getImsi_2() {
		return imsi_2;
	}

	public void setImsi_2(String imsi_2) {
		this.imsi_2 = imsi_2;
	}

	public int getSimId_1() {
		return simId_1;
	}

	public void setSimId_1(int simId_1) {
		this.simId_1 = simId_1;
	}

	public int getSimId_2() {
		return simId_2;
	}

	public void setSimId_2(int simId_2) {
		this.simId_2 = simId_2;
	}

}
