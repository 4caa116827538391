/*
 * Hands out one lazily built instance of each DAO, and all three open the same database file. The
 * Context from the first call to each getter is the one kept.
 */
package com.example.chattest.database;

import android.content.Context;

import com.example.chattest.database.impl.GroupDAOImpl;
import com.example.chattest.database.impl.MemberDAOImpl;
import com.example.chattest.database.impl.MessageDAOImpl;

public class DAOFactory {
	private static final String TAG = "DAOFactory";
	
	/**
	 * Shared by all three DAOs, so their tables live in one SQLite file.
	 */
	private static final String FILE_NAME = "GroupChat.db";
	
	private static GroupDAO group = null;
	private static MemberDAO member = null;
	private static MessageDAO message = null;
	
	private DAOFactory(){
		//禁止用户手动创建对象
	}
	
	public static GroupDAO getGroup(Context context){
		// Built only on the first call; later calls return the same object whatever context they
		// pass.
		if(group == null){
			group = new GroupDAOImpl(context,FILE_NAME);
		}
		return group;
	}
	
	public static MemberDAO getMember(Context context){
		if(null == member){
			member = new MemberDAOImpl(context,FILE_NAME);
		}
		return member;
	}
	
	public static MessageDAO getMessage(Context context){
		if(null == message){
			message = new MessageDAOImpl(context,FILE_NAME);
		}
		return message;
	}
}
