package com.draretra.xishop.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: first launch, the register reward prompt, the saved login (for the silent
 * re-login when a session expires) and the debug mode.
 */
public class ConfigPreferences {

    private static final String NAME = "config";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_REGISTER_TASK = "register_task";
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "temp";
    private static final String KEY_TEST_MODE = "test_mode";

    private static ConfigPreferences sInstance;

    private final SharedPreferences prefs;

    private ConfigPreferences(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so threads share one instance. It is built from the application, so App must be
     * created first.
     */
    public static synchronized ConfigPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigPreferences(App.getInstance());
        }
        return sInstance;
    }

    /**
     * True only the first time it is asked.
     */
    public boolean isFirstLaunch() {
        // Defaults to true when the key is absent, then it is flipped at once, so every later call
        // returns false.
        boolean first = prefs.getBoolean(KEY_FIRST_LAUNCH, true);
        if (first) {
            // apply() updates the in-memory values at once, so a second call right away already
            // sees false.
            prefs.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
        }
        return first;
    }

    /**
     * Marks the register reward prompt as shown.
     */
    public void markRegisterTask() {
        prefs.edit().putBoolean(KEY_REGISTER_TASK, true).apply();
    }

    /**
     * True until the register reward prompt was answered.
     */
    public boolean isRegisterTaskDue() {
        // An absent key counts as not yet shown, so a fresh install is due.
        return !prefs.getBoolean(KEY_REGISTER_TASK, false);
    }

    public String getUser() {
        // Returns an empty string when nothing is saved, never null.
        return prefs.getString(KEY_USER, "");
    }

    public void setUser(String user) {
        prefs.edit().putString(KEY_USER, user).apply();
    }

    /** The password of the saved login. */
    public String getPassword() {
        // Like the user, an empty string when nothing is saved.
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    public boolean isTestMode() {
        return prefs.getBoolean(KEY_TEST_MODE, false);
    }

    public void setTestMode(boolean testMode) {
        prefs.edit().putBoolean(KEY_TEST_MODE, testMode).apply();
    }
}
