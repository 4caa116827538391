/*
 * Keeps group members in a members table inside a caller-named database file. db stays null until
 * openWrite or openRead, so calls must follow one of them, and close shuts the helper. Names are
 * written and returned per groupId in insertion order.
 */
package com.example.chattest.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chattest.bean.Member;
import com.example.chattest.database.DBHelper;
import com.example.chattest.database.MemberDAO;

import java.util.ArrayList;
import java.util.List;

public class MemberDAOImpl implements MemberDAO {
	private final DBHelper helper;
	private SQLiteDatabase db;

	public MemberDAOImpl(Context context, String fileName) {
		// The AUTOINCREMENT id is what query orders by to keep insertion order.
		helper = new DBHelper(context, fileName, "CREATE TABLE IF NOT EXISTS members (id INTEGER PRIMARY KEY AUTOINCREMENT, groupId INTEGER, name TEXT)");
	}

	public void openWrite() {
		db = helper.getWritableDatabase();
	}

	public void openRead() {
		db = helper.getReadableDatabase();
	}

	public void close() {
		helper.close();
	}

	public long insert(int groupId, Member member) {
		ContentValues v = new ContentValues();
		v.put("groupId", groupId);
		v.put("name", member.getName());
		// Returns the new row id, or -1 if the row cannot be inserted. A null name is stored as
		// NULL.
		return db.insert("members", null, v);
	}

	public boolean insert(int groupId, List<Member> members) {
		boolean ok = true;
		for (Member member : members) {
			// Every member is still tried after a failure; false if any insert returned -1.
			ok &= insert(groupId, member) != -1;
		}
		return ok;
	}

	public List<Member> query(int groupId) {
		List<Member> list = new ArrayList<Member>();
		// Only names come back, in insertion order; an unknown groupId gives an empty list.
		Cursor c = db.rawQuery("SELECT name FROM members WHERE groupId = ? ORDER BY id", new String[]{String.valueOf(groupId)});
		while (c.moveToNext()) {
			Member member = new Member();
			member.setName(c.getString(0));
			list.add(member);
		}
		c.close();
		return list;
	}

	public int delete(int groupId) {
		// Returns the number of rows removed, 0 when the group had none.
		return db.delete("members", "groupId = ?", new String[]{String.valueOf(groupId)});
	}
}
