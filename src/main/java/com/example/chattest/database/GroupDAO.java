package com.example.chattest.database;

import com.example.chattest.bean.Group;

import java.util.List;

/**
 * Group storage keyed by the group number string, whereas the member and message DAOs are keyed by
 * the int group id.
 */
public interface GroupDAO {
	public void openWrite();
	
	public void openRead();
	
	public void close();
	
	/**
	 * 向数据库中插入组信息，组号不能重复
	 * @param group
	 * @return 返回插入后在数据库中的行号
	 */
	public long insert(Group group);
	
	/**
	 * 向数据库中插入组信息，组号不能重复
	 * @param groups
	 * @return 操作的结果
	 */
	public boolean insert(List<Group> groups);
	
	/**
	 * 查询Group表中是否已存在某个组，根据组号
	 * @param groupNum
	 * @return 该组不存在返回0，组存在返回1
	 */
	public int query(String groupNum);
	
	public int delete(String groupNum);
}
