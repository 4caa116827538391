/*
 * Holds data for two slots: an IMEI, IMSI, int phone type and int SIM id for each, plus a default
 * IMSI and a boolean flag, each with a plain getter and setter. Nothing is computed here.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_MtkDoubleInfo {
	
	/**
	 * An unfilled instance has this flag false, both phone types and SIM ids 0, and every string
	 * null.
	 */
	private boolean isMtkDouble;
	private String imei_1;
	private String imei_2;
	/**
	 * Phone types are raw ints with no range check, so whatever value the caller sets is returned
	 * unchanged.
	 */
	private int phoneType_1;
	private int phoneType_2;
	private int simId_1;
	private int simId_2;
	private String imsi_1;
	private String imsi_2;
	private String defaultImsi;

	public String getDefaultImsi() {
		return defaultImsi;
	}

	public void setDefaultImsi(String defaultImsi) {
		this.defaultImsi = defaultImsi;
	}

	public boolean isMtkDouble() {
		return isMtkDouble;
	}

	public void setMtkDouble(boolean isMtkDouble) {
		this.isMtkDouble = isMtkDouble;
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

	public int getPhoneType_1() {
		return phoneType_1;
	}

	public void setPhoneType_1(int phoneType_1) {
		this.phoneType_1 = phoneType_1;
	}

	public int getPhoneType_2() {
		return phoneType_2;
	}

	public void setPhoneType_2(int phoneType_2) {
		this.phoneType_2 = phoneType_2;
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
	

}
