/*
 * Single SQLite store (Chat.db) for chat records, groups and members, shared process-wide through
 * getInstance. info keeps records with an AUTOINCREMENT id, chat_group is keyed by groupId, and
 * member is an unkeyed groupId-to-name list. Methods open the database on each call, and each
 * returns SQLite's row id or row count.
 */
package com.example.chattest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.chattest.bean.Group;
import com.example.chattest.bean.Info;
import com.example.chattest.bean.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screens' store: chat records (info), groups (groupNum = case number) and members.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Chat.db";
	private static MyDatabaseHelper mInstance;

	private MyDatabaseHelper(Context context) {
		// onCreate runs only when Chat.db does not exist yet. Changing the tables below leaves an
		// existing database unchanged while the version stays 1 and onUpgrade is empty.
		super(context, DB_NAME, null, 1);
	}

	public static synchronized MyDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			// The application context keeps the shared instance from holding on to an Activity.
			mInstance = new MyDatabaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE info (id INTEGER PRIMARY KEY AUTOINCREMENT, fileType TEXT, sendType TEXT, groupId INTEGER,"
				+ " identify TEXT, detail TEXT, time TEXT, localFileName TEXT, sendOrRecvFlag INTEGER, seconds REAL)");
		// As INTEGER PRIMARY KEY, groupId is the rowid and the key that insertGroup's
		// CONFLICT_REPLACE acts on.
		db.execSQL("CREATE TABLE chat_group (groupId INTEGER PRIMARY KEY, groupNum TEXT, success TEXT)");
		// Has no key, which is why insertMember deletes a group's rows before inserting.
		db.execSQL("CREATE TABLE member (groupId INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return the highest group id stored for the case number, -1 when there is none
	 */
	public int queryGroupByCaseNum(String caseNum) {
		// groupId aliases rowid, so descending rowid picks the largest groupId for that case
		// number. Ids 5 and 9 stored under the same groupNum return 9.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT groupId FROM chat_group WHERE groupNum = ? ORDER BY rowid DESC LIMIT 1", new String[]{caseNum});
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			// finally closes the cursor even if reading the row throws.
			c.close();
		}
	}

	/**
	 * Stores the record and gives it the new row id.
	 */
	public long insertInfo(Info info) {
		ContentValues v = new ContentValues();
		v.put("fileType", info.getFileType());
		v.put("sendType", info.getSendType());
		v.put("groupId", info.getGroupId());
		v.put("identify", info.getIdentify());
		v.put("detail", info.getDetail());
		v.put("time", info.getTime());
		v.put("localFileName", info.getLocalFileName());
		v.put("sendOrRecvFlag", info.getSendOrRecvFlag());
		v.put("seconds", info.getSeconds());
		// insert returns -1 on failure, and that -1 becomes the record's id too. The int cast
		// keeps only the low 32 bits of larger row ids.
		long id = getWritableDatabase().insert("info", null, v);
		info.setId((int) id);
		return id;
	}

	public List<Info> queryChatInfos(String groupId) {
		List<Info> list = new ArrayList<Info>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT id, fileType, sendType, groupId, identify, detail, time, localFileName, sendOrRecvFlag, seconds"
						+ " FROM info WHERE groupId = ? ORDER BY id", new String[]{groupId});
		while (c.moveToNext()) {
			Info info = new Info();
			info.setId(c.getInt(0));
			info.setFileType(c.getString(1));
			info.setSendType(c.getString(2));
			info.setGroupId(c.getInt(3));
			info.setIdentify(c.getString(4));
			info.setDetail(c.getString(5));
			info.setTime(c.getString(6));
			info.setLocalFileName(c.getString(7));
			info.setSendOrRecvFlag(c.getInt(8));
			info.setSeconds(c.getFloat(9));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * Records the downloaded file of record id and its length in seconds.
	 */
	public int updateChatInfo(String id, String localFileName, float seconds) {
		ContentValues v = new ContentValues();
		v.put("localFileName", localFileName);
		v.put("seconds", seconds);
		// Returns the number of rows changed, 0 when no record has that id.
		return getWritableDatabase().update("info", v, "id = ?", new String[]{id});
	}

	/**
	 * Deletes the records with the given sent/received flag ("0": received ones).
	 */
	public int deleteInfos(String sendOrRecvFlag) {
		// Applies across all groups: "0" removes every received record, whatever its groupId.
		return getWritableDatabase().delete("info", "sendOrRecvFlag = ?", new String[]{sendOrRecvFlag});
	}

	public long insertGroup(Group group) {
		ContentValues v = new ContentValues();
		v.put("groupId", group.getGroupId());
		v.put("groupNum", group.getGroupNum());
		v.put("success", group.getSuccess());
		// On the same groupId the old row is replaced, so a repeated create overwrites groupNum
		// and success.
		return getWritableDatabase().insertWithOnConflict("chat_group", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Replaces the stored members of the group with the group's list.
	 */
	public void insertMember(Group group) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = {String.valueOf(group.getGroupId())};
		// Clearing first means calling this twice leaves one copy of the list, not two. A null
		// member list just empties the group.
		db.delete("member", "groupId = ?", args);
		if (group.getMembers() != null) {
			for (Member member : group.getMembers()) {
				db.execSQL("INSERT INTO member (groupId, name) VALUES (?, ?)", new Object[]{group.getGroupId(), member.getName()});
			}
		}
	}

	public void deleteGroup(int groupId) {
		String[] args = {String.valueOf(groupId)};
		// Removes the group row and its members; the group's records in info stay.
		getWritableDatabase().delete("chat_group", "groupId = ?", args);
		getWritableDatabase().delete("member", "groupId = ?", args);
	}
}
