/*
 * Maps rows of the publicmsg table, created by HK_PushMessageDBHelper, to and from HK_PushMessage
 * objects. Each method gets a database from the shared helper and runs one statement or query.
 * Most methods close the database before returning. The list reads order rows by _id descending,
 * which gives newest first. A status of '0' marks a message as unread, and the unread counts rely
 * on it. Because closeDB sets helper to null, it has to be the last call made on an instance.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * PushMessage 的数据库辅助类
 */
public class HK_PushMessageDB {

	/**
	 * Owns the open/create logic for publicmsg.db and is null after closeDB.
	 */
	private HK_PushMessageDBHelper helper;

	public HK_PushMessageDB(Context context) {
		helper = new HK_PushMessageDBHelper(context);
	}

	/**
	 * 往数据库添加一条 PushMessage 数据，已存在则更新
	 * 
	 * @param msg
	 */
	public void addPushMessage(HK_PushMessage msg) {
		// Acts as an upsert keyed on msg.getId(). If a row with that _id exists, all of its
		// columns are overwritten. Otherwise a new row is inserted without _id, so SQLite assigns
		// a fresh one and the id held by msg is ignored.
		if (selectInfo(msg.getId()) != null) {
			updatePushMessage(msg);
		} else {
			SQLiteDatabase db = helper.getWritableDatabase();
			// The column list and the argument array are matched by position, so both must change
			// together.
			db.execSQL("insert into publicmsg (seque, date, msgtype, msgtag, url,status, com ) values(?,?,?,?,?,?,?)",
					new Object[] { msg.getSeque(), msg.getDate(), msg.getMsgtype(), msg.getMsgtag(), msg.getUrl(),msg.getMsgstatus(), msg.getMsgcom() });
			db.close();
		}
	}

	/**
	 * 往数据库添加多条 PushMessage 数据
	 * 
	 * @param users
	 */
	public void addPushMessage(List<HK_PushMessage> users) {
		// Unlike the single-message version, this does no lookup: each entry becomes a new row
		// with a new _id. An empty list opens and closes the database without writing anything.
		SQLiteDatabase db = helper.getWritableDatabase();
		for(HK_PushMessage msg:users){
			db.execSQL("insert into publicmsg (seque, date, msgtype, msgtag, url,status,com ) values(?,?,?,?,?,?,?)",
					new Object[] { msg.getSeque(), msg.getDate(), msg.getMsgtype(), msg.getMsgtag(), msg.getUrl(), msg.getMsgstatus(),msg.getMsgcom()});
		}
		db.close();
	}

	/**
	 * 关闭
	 */
	public void closeDB() {
		// Repeated calls do nothing, because helper is null after the first one.
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
	
	/**
	 * 从数据库中删除一条 PushMessage 数据
	 * 
	 * @param msg
	 */
	public void delPushMessage(HK_PushMessage msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from publicmsg where _id =?", new Object[] {msg.getId()});
		db.close();
	}

	/**
	 * Removes every row. Because of AUTOINCREMENT, _id values handed out later continue from the
	 * old maximum and do not restart at 1.
	 */
	public void delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from publicmsg");
		db.close();
	}
	/**
	 * 从数据库中读取最后一条PushMessage
	 * 
	 * @return PushMessage
	 */
	public HK_PushMessage getLastPushMessage() {
		// The query has no ORDER BY, so "last" means the last row the unordered scan returns. When
		// the table is empty, this returns an HK_PushMessage with no fields set rather than null,
		// unlike selectInfo.
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from publicmsg", null);
		HK_PushMessage pushMessage=new HK_PushMessage();
		if (cursor.moveToLast()) {
			pushMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			pushMessage.setDate(cursor.getString(cursor.getColumnIndex("date")));
			pushMessage.setMsgtag(cursor.getString(cursor.getColumnIndex("msgtag")));
			pushMessage.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			pushMessage.setSeque(cursor.getInt(cursor.getColumnIndex("seque")));
			pushMessage.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			pushMessage.setMsgstatus(cursor.getString(cursor.getColumnIndex("status")));
			pushMessage.setMsgcom(cursor.getString(cursor.getColumnIndex("com")));
		}
		cursor.close();
		db.close();
		return pushMessage;
	}
	
	/**
	 * 从数据库中读取 PushMessage
	 * 
	 * @return List<PushMessage>
	 */
	public List<HK_PushMessage> getPushMessage() {
		SQLiteDatabase db = helper.getWritableDatabase();
		List<HK_PushMessage> pushmsgs = new LinkedList<HK_PushMessage>();
		// _id only grows with each insert, so descending _id means newest first. The sender list
		// in HK_PushMessageComUI depends on this order.
		Cursor cursor = db.rawQuery("select * from publicmsg ORDER BY _id DESC", null);
		while (cursor.moveToNext()) {
			HK_PushMessage pushMessage=new HK_PushMessage();
			pushMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			pushMessage.setDate(cursor.getString(cursor.getColumnIndex("date")));
			pushMessage.setMsgtag(cursor.getString(cursor.getColumnIndex("msgtag")));
			pushMessage.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			pushMessage.setSeque(cursor.getInt(cursor.getColumnIndex("seque")));
			pushMessage.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			pushMessage.setMsgstatus(cursor.getString(cursor.getColumnIndex("status")));
			pushMessage.setMsgcom(cursor.getString(cursor.getColumnIndex("com")));
			pushmsgs.add(pushMessage);
		}
		cursor.close();
		db.close();	
		return pushmsgs;
	}
	
	/**
	 * Uses the same row mapping as getPushMessage, filtered to one sender. comName is bound as a
	 * query argument, not pasted into the SQL.
	 */
	public List<HK_PushMessage> getPushMessageByCom(String comName) {
		SQLiteDatabase db = helper.getWritableDatabase();
		List<HK_PushMessage> pushmsgs = new LinkedList<HK_PushMessage>();
		Cursor cursor = db.rawQuery("select * from publicmsg where com = ?  ORDER BY _id DESC", new String[] { comName });
		while (cursor.moveToNext()) {
			HK_PushMessage pushMessage=new HK_PushMessage();
			pushMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			pushMessage.setDate(cursor.getString(cursor.getColumnIndex("date")));
			pushMessage.setMsgtag(cursor.getString(cursor.getColumnIndex("msgtag")));
			pushMessage.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			pushMessage.setSeque(cursor.getInt(cursor.getColumnIndex("seque")));
			pushMessage.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			pushMessage.setMsgstatus(cursor.getString(cursor.getColumnIndex("status")));
			pushMessage.setMsgcom(cursor.getString(cursor.getColumnIndex("com")));
			
			pushmsgs.add(pushMessage);
		}
		cursor.close();
		db.close();
		return pushmsgs;
	}
	/**
	 * 从数据库中读取 未讀Push信息数量
	 */
	@SuppressLint("NewApi")
	public int mGetNoReadMessageNum() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// status is a TEXT column, so the match is against the string '0', which the handler
		// stores for each new message. The result is the number of matching rows.
		Cursor cursor = db.rawQuery("select * from publicmsg where status = '0' ", null);
		int count=cursor.getCount();
		cursor.close();
		db.close();

		return count;
	}
	/**
	 * 从数据库中读取 未讀Push信息数量
	 */
	@SuppressLint("NewApi")
	public int mGetNoReadMessageNum(String com) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Counts unread messages for one sender only, again with the sender bound as an argument.
		Cursor cursor = db.rawQuery("select * from publicmsg where status = '0' and com = ?", new String[] { com });
		int count=cursor.getCount();
		cursor.close();

		return count;
	}
	
	/**
	 * 从数据库中读取一条 PushMessage数据
	 * 
	 * @return PushMessage，不存在时为 null
	 */
	public HK_PushMessage selectInfo(int id) {
		// Returns null when no row has this _id, and addPushMessage uses that null to choose
		// insert over update. The id is copied from the argument instead of being read from the
		// cursor.
		HK_PushMessage pushmsg=new HK_PushMessage();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from publicmsg where _id=?",
				new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			pushmsg.setId(id);
			pushmsg.setDate(cursor.getString(cursor.getColumnIndex("date")));
			pushmsg.setMsgtag(cursor.getString(cursor.getColumnIndex("msgtag")));
			pushmsg.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			pushmsg.setSeque(cursor.getInt(cursor.getColumnIndex("seque")));
			pushmsg.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			pushmsg.setMsgstatus(cursor.getString(cursor.getColumnIndex("status")));
			pushmsg.setMsgcom(cursor.getString(cursor.getColumnIndex("com")));
		}else{
			pushmsg=null;
		}
		cursor.close();
		db.close();
		return pushmsg;
	}

	/**
	 * 更新数据库 PushMessage 的数据
	 * 
	 * @param msg
	 */
	public void updatePushMessage(HK_PushMessage msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// _id is bound last to fill the WHERE placeholder. Every other column is replaced with the
		// message's current values.
		db.execSQL("update publicmsg set seque =  ?, date = ?, msgtype =?, msgtag = ?, url =?,status =?, com =? where _id = ?", new Object[] {
				msg.getSeque(), msg.getDate(), msg.getMsgtype(), msg.getMsgtag(), msg.getUrl(), msg.getMsgstatus(),msg.getMsgcom(),msg.getId()});
		db.close();
	}

	/**
	 * 用给定列表替换数据库中全部 PushMessage 数据，列表为空时不做处理
	 * 
	 * @param serverUsers
	 */
	public void updateUser(List<HK_PushMessage> serverUsers) {
		// An empty list leaves the table unchanged. Otherwise all rows are deleted and the list is
		// inserted, with each step opening its own database. For example, 3 messages leave exactly
		// those 3 rows, each with a new _id.
		if (serverUsers.size() > 0) {
			delete();
			addPushMessage(serverUsers);
		}
	
	}

}
