/*
 * Plain record that MessageDAOImpl copies column by column into and out of its messages table. The
 * group id travels beside it as a parameter rather than inside it.
 */
package com.example.chattest.bean;

/**
 * The demo's chat record (ChatAdapter, MessageDAO): isSend 1 is drawn on the right, 0 on the left.
 */
public class Message {
	private String detail;
	private String type;
	private String time;
	private String sender;
	/**
	 * Like isRead, this is written and read as an INTEGER column of the same name by
	 * MessageDAOImpl.insert and query.
	 */
	private int isSend;
	private int isRead;
	private String path;

	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public int getIsSend() {
		return isSend;
	}
	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
