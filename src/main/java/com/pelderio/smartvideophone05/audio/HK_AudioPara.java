/*
 * Holds an audio link's device name, upload port, download port and IP as unchecked strings; the
 * XML parser sets the first three and never the IP.
 */
package com.pelderio.smartvideophone05.audio;

public class HK_AudioPara {
	private String dev;
	private String uport;
	private String dport;
	private String ip;
	public String getDev() {
		return dev;
	}
	public String getDport() {
		return dport;
	}
	public String getIp() {
		return ip;
	}
	public String getUport() {
		return uport;
	}
	public void setDev(String dev) {
		this.dev = dev;
	}
	public void setDport(String dport) {
		this.dport = dport;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setUport(String uport) {
		this.uport = uport;
	}
	
}
