/*
 * Plain data holder for a group: its numeric id, group number, a success string and its member
 * list.
 */
package com.example.chattest.bean;

import java.util.List;

public class Group {
	private int groupId;
	private String groupNum;
	private String success;
	private List<Member> members;
	public int getGroupId() {
		return groupId;
	}
	public String getGroupNum() {
		return groupNum;
	}
	public List<Member> getMembers() {
		return members;
	}
	public String getSuccess() {
		return success;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}
	public void setMembers(List<Member> members) {
		// Stores the list reference as given, so later changes to the caller's list show through
		// getMembers.
		this.members = members;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	
}
