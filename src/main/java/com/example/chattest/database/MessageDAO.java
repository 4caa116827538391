package com.example.chattest.database;

import com.example.chattest.bean.Message;

import java.util.List;

public interface MessageDAO {
	public void openWrite();
	
	public void openRead();
	
	public void close();
	
	/**
	 * 向数据库中添加Message的信息时会添加relation表组号
	 * @param message
	 * @return 返回插入后在数据库中的行号
	 */
	public long insert(int groupId, Message message);
	
	/**
	 * 向数据库中添加Message的信息时会添加relation表组号
	 * @param messages
	 * @return 操作的结果
	 */
	public boolean insert(int groupId, List<Message> messages);
	
	/**
	 * 查询Message的信息
	 * @param groupId
	 * @return List<Message>
	 */
	public List<Message> query(int groupId);
	
	/**
	 * Deletes by the int group id shared with insert and query here, whereas GroupDAO removes
	 * groups by their number string.
	 */
	public int delete(int groupId);
}
