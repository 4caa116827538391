/*
 * Loads the shared server and app preference objects into static fields and starts GPS, once per
 * process, on the first onCreate of any subclass. Later activities reuse those statics and do not
 * reload them.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelderio.smartvideophone05.utils.HK_LOG;
import com.pelderio.smartvideophone05.utils.HK_NetGPS;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

public class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    protected static SrvPrefs srvPrefs = null;
    protected static AppPrefs appPrefs = null;

    /**
     * Static, so it carries across activity instances and is true again only in a new process.
     */
    private static boolean isInit = true;

    /**
     * 初始化信息
     */
    private void initPrefs(Context context) {
        HK_LOG.getInstance().mLogInfo(TAG, "initPrefs");
        srvPrefs = SharedPrefsFactory.getSrvPrefs(context);
        appPrefs = SharedPrefsFactory.getAppPrefs(context);
        HK_NetGPS.getInstance(getApplicationContext()).mInitGps();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isInit) {
            initPrefs(getApplicationContext());
            isInit = false;
        }
    }
}
