/*
 * SQLiteOpenHelper that runs one caller-supplied SQL statement, both when the file is created and
 * on every open. Several helpers can therefore share one database file, each adding its own table.
 */
package com.example.chattest.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	
	/**
	 * Stays at 1 unless a caller passes a version, and onUpgrade only logs, so raising it runs no
	 * migration.
	 */
	private static final int DEFAULT_VERSION = 1;
	
	/**
	 * The single statement run by both onCreate and onOpen.
	 */
	private String sql;
	
	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                           DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	public DBHelper(Context context, String name, String sql){
		this(context,name,DEFAULT_VERSION,sql);
	}
	
	public DBHelper(Context context, String name, int version, String sql){
		this(context,name,null,version);
		this.sql = sql;
	}

	/**
	 * This runs only when the database file is first created; onOpen creates the tables of the
	 * other helpers that share the file. execSQL takes a single statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate");
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Runs on every open, so the statement must succeed when its table already exists; for
		// example it should use CREATE TABLE IF NOT EXISTS.
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade");
	}

}
