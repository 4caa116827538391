/*
 * Chat record shared by three layers. Simple XML reads and writes the annotated fields as
 * attributes of <info> with detail as element text, and strict=false skips unknown XML content.
 * MyDatabaseHelper copies all ten fields to and from the info table, and MsgAdapter draws a row
 * from fileType, the flag, detail, seconds and localFileName.
 */
package com.example.chattest.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.io.Serializable;

/**
 * One chat record. The annotated fields travel in the Forward XML; id, localFileName and
 * sendOrRecvFlag (1 sent, 0 received) stay on the phone.
 */
@Root(name = "info", strict = false)
public class Info implements Serializable {
	/**
	 * Database row id: 0 until insertInfo stores the record, and -1 if that insert fails.
	 */
	private int id;
	/**
	 * MsgAdapter draws only "text", "audio" and "pic"; other values give an empty row.
	 */
	@Attribute(required = false)
	private String fileType;
	@Attribute(required = false)
	private String sendType;
	/**
	 * The key queryChatInfos filters on.
	 */
	@Attribute(required = false)
	private int groupId;
	@Attribute(required = false)
	private String identify;
	@Attribute(required = false)
	private String time;
	/**
	 * Audio length; updateChatInfo sets it together with localFileName.
	 */
	@Attribute(required = false)
	private float seconds;
	/**
	 * Element text. For text records it may hold character references that MsgAdapter decodes with
	 * Html.fromHtml.
	 */
	@Text(required = false)
	private String detail;
	/**
	 * Null until a file is recorded for the record, which makes MsgAdapter's thumbnail null.
	 */
	private String localFileName;
	private int sendOrRecvFlag;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getIdentify() {
		return identify;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public float getSeconds() {
		return seconds;
	}
	public void setSeconds(float seconds) {
		this.seconds = seconds;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getLocalFileName() {
		return localFileName;
	}
	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}
	public int getSendOrRecvFlag() {
		return sendOrRecvFlag;
	}
	public void setSendOrRecvFlag(int sendOrRecvFlag) {
		this.sendOrRecvFlag = sendOrRecvFlag;
	}
}
