/*
 * Stores the SDK's state in the app-private shared preferences file "cyvelix_sdk". Every save
 * writes at once with commit. Every getter builds a fresh object from the stored strings, so
 * anything never saved reads back as null, or false for the login flag. clear removes every key at
 * once.
 */
package com.cyvelix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.model.User;
import com.cyvelix.model.UserInfo;

/**
 * The SDK's stored state: the login settings given to initUser, the user the server returned,
 * the login result and the help desk's title.
 */
public class SdkPreferences {

    private static SharedPreferences preferences(Context context) {
        // Each method reopens this one file by name; MODE_PRIVATE keeps it readable only by this
        // app.
        return context.getSharedPreferences("cyvelix_sdk", Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(UserInfo userInfo, Context context) {
        // commit writes to disk before returning, so a getUserInfo right after sees these values;
        // it blocks the calling thread while it writes.
        preferences(context).edit()
                .putString("help_address", userInfo.getHelpAddress())
                .putString("email", userInfo.getEmail())
                .putString("password", userInfo.getPassword())
                .putString("app_id", userInfo.getAppId())
                .commit();
    }

    /**
     * Keys that were never saved come back as null fields, not empty strings.
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = preferences(context);
        UserInfo userInfo = new UserInfo();
        userInfo.setHelpAddress(sp.getString("help_address", null));
        userInfo.setEmail(sp.getString("email", null));
        userInfo.setPassword(sp.getString("password", null));
        userInfo.setAppId(sp.getString("app_id", null));
        return userInfo;
    }

    /** Keeps the user's name and jwt token, which the screens read back. */
    public static void saveUser(User user, Context context) {
        // Only the name and the token are kept; any other field of the user is lost.
        preferences(context).edit()
                .putString("user_name", user.getName())
                .putString("jwttoken", user.getJwtToken())
                .commit();
    }

    public static User getUser(Context context) {
        SharedPreferences sp = preferences(context);
        User user = new User();
        user.setName(sp.getString("user_name", null));
        // The token read here is what later requests send as the user's jwt token; it is null
        // until saveUser has run.
        user.setJwtToken(sp.getString("jwttoken", null));
        return user;
    }

    /**
     * Forgets everything stored, before a new login.
     */
    public static void clear(Context context) {
        // Removes every key, including login_success, failure_info and sdk_title, not just the
        // user's.
        preferences(context).edit().clear().commit();
    }

    public static boolean isLoginSuccess(Context context) {
        // Reads false until saveLoginSuccess has stored a value, and again after clear.
        return preferences(context).getBoolean("login_success", false);
    }

    public static void saveLoginSuccess(boolean success, Context context) {
        preferences(context).edit().putBoolean("login_success", success).commit();
    }

    public static String getFailureInfo(Context context) {
        // Null until saveFailureInfo has run.
        return preferences(context).getString("failure_info", null);
    }

    public static void saveFailureInfo(String failureInfo, Context context) {
        preferences(context).edit().putString("failure_info", failureInfo).commit();
    }

    public static String getSdkTitle(Context context) {
        // Null until saveSdkTitle has stored the desk's title.
        return preferences(context).getString("sdk_title", null);
    }

    public static void saveSdkTitle(String title, Context context) {
        preferences(context).edit().putString("sdk_title", title).commit();
    }
}
