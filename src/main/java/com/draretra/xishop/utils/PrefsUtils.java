/*
 * Process-wide singleton over the SharedPreferences file "prefs", read and written as booleans.
 */
package com.draretra.xishop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's preferences.
 */
public class PrefsUtils {

    private static PrefsUtils sInstance;

    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        // The application context is kept rather than the caller's, so the singleton holds no
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both create an instance; only the first call's context is
     * used.
     */
    public static synchronized PrefsUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefsUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
