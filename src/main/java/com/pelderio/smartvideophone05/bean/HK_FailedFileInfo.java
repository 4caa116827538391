package com.pelderio.smartvideophone05.bean;

/**
 * A photo whose upload failed: where it was going (ip, port, head text), its bytes, and the
 * local path it is stored under.
 */
public class HK_FailedFileInfo {
	private String ip;
	private int port;
	private String info;
	private byte[] data;
	private String path;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
