package com.draretra.xishop.utils;

import android.util.Log;

import com.draretra.xishop.base.ConfigPreferences;

/**
 * The app's log. Debug lines are written only in the debug mode (AboutActivity).
 */
public class LogUtils {

    private static final String TAG = "XiShop";

    public static void e(String message) {
        // String.valueOf turns null into "null", because Log will not take a null message.
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        // The mode is read on every call, so switching it takes effect at once.
        if (ConfigPreferences.getInstance().isTestMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
