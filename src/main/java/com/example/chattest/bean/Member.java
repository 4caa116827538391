/*
 * Group member known only by name, stored per group id by MyDatabaseHelper and MemberDAOImpl.
 */
package com.example.chattest.bean;

public class Member {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
