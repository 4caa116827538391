/*
 * Wraps one named SharedPreferences file with get and put overloads for each value type. Static
 * helpers turn a list of strings into Base64 text of its Java serialized form and back, so a list
 * can be kept as an ordinary string value.
 */
package com.pelderio.sunshine.library.pref;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences 基础类，提供保存的基本方法
 */
public class SharedPrefs {

    private static final String TAG = SharedPrefs.class.getSimpleName() ;

    private SharedPreferences sp ;

    /**
     * The file is opened once here, and every later get and put uses this handle.
     */
    public SharedPrefs(Context context, String name, int mode) {
        this.sp = context.getSharedPreferences(name, mode) ;
    }


    public static List<String> String2WeatherList(String string) throws StreamCorruptedException,
            IOException, ClassNotFoundException {
        // Base64.DEFAULT output from WeatherList2String can contain line breaks, and decoding with
        // the same flag accepts them.
        byte[] mobileBytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        // The cast is unchecked: a stored List with another element type passes here and fails
        // only when one of its elements is used as a String.
        List<String> alarmStrRecord = (List<String>) ois.readObject();
        ois.close();

        return alarmStrRecord;
    }


    public static String WeatherList2String(List<String> list) throws IOException {
        ByteArrayOutputStream byteos = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(byteos);

        os.writeObject(list);

        String fff = new String(Base64.encode(byteos.toByteArray(), Base64.DEFAULT));
        os.close();
        return fff;
    }

    /**
     * Each getter returns the default when the key is absent, and throws ClassCastException when
     * the key holds a value of another type.
     */
    public float get(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> get(String key, Set<String> defValues) {
        return sp.getStringSet(key, defValues);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Each put opens its own editor and calls apply, which updates memory at once and writes to
     * disk in the background without reporting failure.
     */
    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void put(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
