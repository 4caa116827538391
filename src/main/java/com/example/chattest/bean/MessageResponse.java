/*
 * Plain data holder for a server reply, with a sequence number, the command it answers, a status
 * code and description, a command type and a group id.
 */
package com.example.chattest.bean;

public class MessageResponse {
	private int sequence;
	private String whichCommand;
	private int status;
	private String description;
	private String commandType;
	/**
	 * Kept as a String here, while Group stores its id as an int.
	 */
	private String groupId;
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getCommandType() {
		return commandType;
	}
	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}
	public int getSequence() {
		return sequence;
	}
	public String getWhichCommand() {
		return whichCommand;
	}
	public int getStatus() {
		return status;
	}
	public String getDescription() {
		return description;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public void setWhichCommand(String whichCommand) {
		this.whichCommand = whichCommand;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
