/*
 * Wraps one private SharedPreferences file with typed read and write helpers. Reads return the
 * caller's default when a key is absent. Each write goes through the single editor made in the
 * constructor and is committed synchronously. getinstance shares one object over the "VideoPara"
 * file, while the named constructor lets subclasses point at another file.
 */
package com.pelderio.smartvideophone05.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used for handling the sharedpreferences
 * 
 */
public class HK_SP_Base_Util {

	protected SharedPreferences preferences;
	protected SharedPreferences.Editor editor;
	/**
	 * Created on the first getinstance call and kept after that; later calls ignore their context,
	 * so this object only ever reads the "VideoPara" file.
	 */
	private static HK_SP_Base_Util instance = null;

	public HK_SP_Base_Util(Context context) {
		super();
		this.preferences = context.getSharedPreferences("VideoPara",
				Context.MODE_PRIVATE);
		// One editor serves every store method; each put is committed at once, so no change waits
		// on a later call.
		editor = preferences.edit();
	}
	
	public HK_SP_Base_Util(Context context,String Name) {
		super();
		this.preferences = context.getSharedPreferences(Name,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public synchronized static HK_SP_Base_Util getinstance(Context context) {
		if (instance == null) {
			instance = new HK_SP_Base_Util(context);
		}
		return instance;
	}

	public boolean mGetBooleanValue(String Key, boolean defautlt) {
		return preferences.getBoolean(Key, defautlt);
	}
	public float mGetFloatValue(String Key, float defautlt) {
		return preferences.getFloat(Key, defautlt);
	}
	public int mGetIntValue(String Key, int defautlt) {
		return preferences.getInt(Key, defautlt);
	}
	public long mGetLongValue(String Key, long defautlt) {
		return preferences.getLong(Key, defautlt);
	}
	public String mGetStringValue(String Key, String defautlt) {
		return preferences.getString(Key, defautlt);
	}
	
	public void mStoreBooleanValue(String Key, boolean value) {
		editor.putBoolean(Key, value).commit();
	}
	public void mStoreFloatValue(String Key, float value) {
		editor.putFloat(Key, value).commit();
	}
	public void mStoreIntValue(String Key, int value) {
		editor.putInt(Key, value).commit();
	}
	public void mStoreLongValue(String Key, long value) {
		editor.putLong(Key, value).commit();
	}
	
	public void mStoreStringValue(String Key, String value) {
		editor.putString(Key, value).commit();
	}
	
}
