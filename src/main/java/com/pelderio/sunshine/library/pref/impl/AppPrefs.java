/*
 * Keeps app-level user settings in the private preference file App_Prefs through one SharedPrefs:
 * a case number, a phone number, a registration number, a photo path list string and several
 * flags. One instance is created lazily by getInstance and shared by every caller. Each getter
 * falls back to its own default constant until the matching setter has stored a value.
 */
package com.pelderio.sunshine.library.pref.impl;

import android.content.Context;

import com.pelderio.sunshine.library.pref.SharedPrefs;

public class AppPrefs {

    private static final String TAG = AppPrefs.class.getSimpleName() ;

    /**
     * Every key below lives in this one file, so renaming a key leaves values saved under the old
     * name unread and its getter returns the default again.
     */
    private static final String PREFS_NAME = "App_Prefs" ;

    private static final String KEY_DEBUG = "Debug" ;
    private static final String KEY_FIRST_LOGIN = "First_Login" ;
    private static final String KEY_GPS_OPEN = "Gps_Open" ;
    private static final String KEY_CASE_NUM = "Case_Num" ;
    private static final String KEY_PHONE_NUM = "Phone_Num" ;
    private static final String KEY_REG_NUM = "Reg_Num";
    private static final String STR_PHOTO_PATH_LIST = "str_photo_path_list";
    private static final String KEY_PHOTO_STORE = "Photo_Store" ;
    private static final String KEY_VIDEO_STORE = "Video_Store" ;
    private static final String KEY_WEB_DEV = "Web_Dev" ;

    private static final boolean DEFAULT_DEBUG = false ;
    /**
     * First login reads as true until setFirstLogin stores false, so a fresh install or cleared
     * data counts as a first login.
     */
    private static final boolean DEFAULT_FIRST_LOGIN = true ;
    private static final boolean DEFAULT_GPS_OPEN = true ;
    private static final String DEFAULT_CASE_NUM = "" ;
    private static final String DEFAULT_PHONE_NUM = "" ;
    private static final String DEFAULT_REG_NUM = "222222";
    /**
     * getPhotoPathList returns "-1" when nothing is stored, which lets callers tell an unset list
     * from a stored empty string.
     */
    private static final String DEFAULT_PHOTO_PATH_LIST = "-1";
    private static final boolean DEFAULT_PHOTO_STORE = true ;
    private static final boolean DEFAULT_VIDEO_STORE = false ;
    private static final String DEFAULT_WEB_DEV = "" ;


    private static AppPrefs app ;

    private SharedPrefs prefs ;

    private AppPrefs(Context context) {
        super() ;

        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = new SharedPrefs(context, PREFS_NAME, Context.MODE_PRIVATE) ;
    }

    /**
     * The Context given on the first call opens the file, and later calls return that same
     * instance and ignore their argument.
     */
    public static AppPrefs getInstance(Context context) {
        if (app == null) {
            app = new AppPrefs(context) ;
        }

        return app ;
    }


    public String getCaseNum() {
        return prefs.get(KEY_CASE_NUM, DEFAULT_CASE_NUM);
    }

    public String getPhoneNum() {
        return prefs.get(KEY_PHONE_NUM, DEFAULT_PHONE_NUM);
    }

    public String getPhotoPathList() {
        return prefs.get(STR_PHOTO_PATH_LIST, DEFAULT_PHOTO_PATH_LIST);
    }

    public String getRegNum() {
        return prefs.get(KEY_REG_NUM, DEFAULT_REG_NUM);
    }

    public String getWebDev() {
        return prefs.get(KEY_WEB_DEV, DEFAULT_WEB_DEV) ;
    }

    public boolean isDebug() {
        return prefs.get(KEY_DEBUG, DEFAULT_DEBUG) ;
    }

    public boolean isFirstLogin() {
        return prefs.get(KEY_FIRST_LOGIN, DEFAULT_FIRST_LOGIN) ;
    }

    public boolean isGpsOpen() {
        return prefs.get(KEY_GPS_OPEN, DEFAULT_GPS_OPEN);
    }

    public boolean isPhotoStore() {
        return prefs.get(KEY_PHOTO_STORE, DEFAULT_PHOTO_STORE) ;
    }

    public boolean isVideoStore() {
        return prefs.get(KEY_VIDEO_STORE, DEFAULT_VIDEO_STORE) ;
    }

    public void setCaseNum(String caseNum) {
        prefs.put(KEY_CASE_NUM, caseNum);
    }

    public void setDebug(boolean isDebug) {
        prefs.put(KEY_DEBUG, isDebug) ;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        prefs.put(KEY_FIRST_LOGIN, isFirstLogin) ;
    }

    public void setGpsOpen(boolean isGpsOpen) {
        prefs.put(KEY_GPS_OPEN, isGpsOpen);
    }

    public void setPhoneNum(String phoneNum) {
        prefs.put(KEY_PHONE_NUM, phoneNum);
    }

    /**
     * The string is stored as given, and passing null removes the key, so the getter returns "-1"
     * again.
     */
    public void setPhotoPathList(String str) {
        prefs.put(STR_PHOTO_PATH_LIST, str);
    }

    public void setPhotoStore(boolean isPhotoStore) {
        prefs.put(KEY_PHOTO_STORE, isPhotoStore) ;
    }

    public void setRegNum(String regNum) {
        prefs.put(KEY_REG_NUM, regNum);
    }



    public void setVideoStore(boolean isVideoStore) {
        prefs.put(KEY_VIDEO_STORE, isVideoStore) ;
    }

    public void setWebDev(String webDev) {
        prefs.put(KEY_WEB_DEV, webDev) ;
    }

}
