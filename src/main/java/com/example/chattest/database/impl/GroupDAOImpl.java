/*
 * Keeps groups in a group_info table inside a database file named by the caller. db stays null
 * until openWrite or openRead, so one of them must come first, and close shuts the helper. Because
 * groupNum is UNIQUE, a second group with the same number is rejected.
 */
package com.example.chattest.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chattest.bean.Group;
import com.example.chattest.database.DBHelper;
import com.example.chattest.database.GroupDAO;

import java.util.List;

public class GroupDAOImpl implements GroupDAO {
	private final DBHelper helper;
	private SQLiteDatabase db;

	public GroupDAOImpl(Context context, String fileName) {
		// The DDL uses IF NOT EXISTS, so it holds the table definition without failing on a table
		// that already exists.
		helper = new DBHelper(context, fileName, "CREATE TABLE IF NOT EXISTS group_info (groupId INTEGER, groupNum TEXT UNIQUE, success TEXT)");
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

	/**
	 * @return the new row id, -1 when the group number is already stored
	 */
	public long insert(Group group) {
		ContentValues v = new ContentValues();
		v.put("groupId", group.getGroupId());
		v.put("groupNum", group.getGroupNum());
		v.put("success", group.getSuccess());
		// Returns -1 when the row cannot be inserted, such as a repeated groupNum under the UNIQUE
		// constraint.
		return db.insert("group_info", null, v);
	}

	public boolean insert(List<Group> groups) {
		boolean ok = true;
		for (Group group : groups) {
			// &= does not short-circuit, so the rest are still inserted after a failure; the
			// result is false if any one failed.
			ok &= insert(group) != -1;
		}
		return ok;
	}

	public int query(String groupNum) {
		Cursor c = db.rawQuery("SELECT 1 FROM group_info WHERE groupNum = ?", new String[]{groupNum});
		// A flag rather than a count: 1 when any row has the number, else 0.
		int found = c.moveToFirst() ? 1 : 0;
		c.close();
		return found;
	}

	public int delete(String groupNum) {
		return db.delete("group_info", "groupNum = ?", new String[]{groupNum});
	}
}
