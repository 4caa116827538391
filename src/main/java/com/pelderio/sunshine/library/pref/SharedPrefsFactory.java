/*
 * Static entry points for the two preference stores that delegate to getInstance, so only the
 * Context given on the first call for each store is used.
 */
package com.pelderio.sunshine.library.pref;

import android.content.Context;

import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;

public class SharedPrefsFactory {

    private static final String TAG = SharedPrefsFactory.class.getSimpleName() ;

    public static AppPrefs getAppPrefs(Context context) {
        return AppPrefs.getInstance(context) ;
    }

    public static SrvPrefs getSrvPrefs(Context context) {
        return SrvPrefs.getInstance(context) ;
    }

}
