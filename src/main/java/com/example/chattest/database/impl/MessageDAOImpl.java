/*
 * Stores Message records per group in a messages table inside a caller-named database file. The
 * group id is passed beside each record, because Message has no field for it. db stays null until
 * openWrite or openRead, so every insert, query or delete needs one of them first. close shuts the
 * helper and with it the open database.
 */
package com.example.chattest.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chattest.bean.Message;
import com.example.chattest.database.DBHelper;
import com.example.chattest.database.MessageDAO;

import java.util.ArrayList;
import java.util.List;

public class MessageDAOImpl implements MessageDAO {
	private final DBHelper helper;
	private SQLiteDatabase db;

	public MessageDAOImpl(Context context, String fileName) {
		// The id column only fixes order; query never copies it or groupId back into a Message.
		helper = new DBHelper(context, fileName, "CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " groupId INTEGER, type TEXT, detail TEXT, time TEXT, sender TEXT, isSend INTEGER, isRead INTEGER, path TEXT)");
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

	public long insert(int groupId, Message message) {
		ContentValues v = new ContentValues();
		v.put("groupId", groupId);
		v.put("type", message.getType());
		v.put("detail", message.getDetail());
		v.put("time", message.getTime());
		v.put("sender", message.getSender());
		v.put("isSend", message.getIsSend());
		v.put("isRead", message.getIsRead());
		v.put("path", message.getPath());
		// Returns the new row id, or -1 if the insert fails.
		return db.insert("messages", null, v);
	}

	public boolean insert(int groupId, List<Message> messages) {
		boolean ok = true;
		for (Message message : messages) {
			// &= keeps inserting after a failure and reports false if any message failed.
			ok &= insert(groupId, message) != -1;
		}
		return ok;
	}

	public List<Message> query(int groupId) {
		List<Message> list = new ArrayList<Message>();
		// Ordering by the AUTOINCREMENT id returns messages in the order they were inserted; no
		// rows gives an empty list.
		Cursor c = db.rawQuery("SELECT type, detail, time, sender, isSend, isRead, path FROM messages WHERE groupId = ? ORDER BY id",
				new String[]{String.valueOf(groupId)});
		while (c.moveToNext()) {
			Message message = new Message();
			message.setType(c.getString(0));
			message.setDetail(c.getString(1));
			message.setTime(c.getString(2));
			message.setSender(c.getString(3));
			message.setIsSend(c.getInt(4));
			message.setIsRead(c.getInt(5));
			message.setPath(c.getString(6));
			list.add(message);
		}
		c.close();
		return list;
	}

	public int delete(int groupId) {
		// Removes all of the group's messages and returns how many went.
		return db.delete("messages", "groupId = ?", new String[]{String.valueOf(groupId)});
	}
}
