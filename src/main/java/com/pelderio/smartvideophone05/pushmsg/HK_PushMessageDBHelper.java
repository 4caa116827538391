/*
 * Creates publicmsg.db at schema version 1, with its publicmsg table, the first time it is opened.
 * HK_PushMessageDB reads and writes that table through this helper.
 */
package com.pelderio.smartvideophone05.pushmsg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类
 * 
 */
public class HK_PushMessageDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名称
	 * 
	 */
	public static final String USER_DBNAME = "publicmsg.db";

	/**
	 * 数据库辅助类
	 * 
	 * @param context
	 *            上下文
	 */
	public HK_PushMessageDBHelper(Context context) {
		super(context, USER_DBNAME, null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		// _id is AUTOINCREMENT, so ids only rise and a deleted id is never given out again. The
		// column names must match those used in HK_PushMessageDB.
		db.execSQL("CREATE table IF NOT EXISTS publicmsg" +
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"seque INTEGER, " +
				"date TEXT, " +
				"msgtype TEXT, " +
				"msgtag TEXT, " +
				"url TEXT, " +
				"com TEXT, " +
				"status TEXT)");
	}
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This runs only when the version passed at construction is raised above the stored one.
		// It ignores both version numbers and adds a TEXT column named other.
		db.execSQL("ALTER TABLE publicmsg ADD COLUMN other TEXT");
	}

}
