package com.example.chattest.database;

import com.example.chattest.bean.Member;

import java.util.List;

public interface MemberDAO {
	public void openWrite();
	
	public void openRead();
	
	public void close();
	
	/**
	 * 向数据库中添加Member的信息时会添加relation表组号
	 * @param member
	 * @return 返回插入后在数据库中的行号
	 */
	public long insert(int groupId, Member member);
	
	/**
	 * 向数据库中添加Member的信息时会添加relation表组号
	 * @param members
	 * @return 操作的结果
	 */
	public boolean insert(int groupId, List<Member> members);
	
	/**
	 * 查询Member的信息
	 * @param groupId
	 * @return List<Member>集合
	 */
	public List<Member> query(int groupId);
	
	/**
	 * Deletes by the int group id that insert and query here also use, whereas GroupDAO deletes by
	 * group number.
	 */
	public int delete(int groupId);
}
