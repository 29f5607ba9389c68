package com.galvezo.legacy.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvezo.legacy.library.application.ApplicationBase;

public class SharedPreferencesUtil {
    public static final String PREF_HAS_LIKES = "HasLikes";
    public static final String PREF_LEGACY_FB_ACCESS_TOKEN = "FB_ACCESS_TOKEN";
    public static final String PREF_CONNECTED_FB_ID = "PRE_FB_ID";
    public static final String PREF_CONNECTED_FB_NAME = "PRE_FB_NAME";

    public static final String PREF_TWITTER_USER_ID = "PREF_TWITTER_USER_ID";
    public static final String PREF_TWITTER_OAUTH_TOKEN = "PREF_TWITTER_OAUTH_TOKEN";
    public static final String PREF_TWITTER_OAUTH_SECRET = "PREF_TWITTER_OAUTH_SECRET";

    public static final String PREF_GOOGLE_PLUS_ID = "PREF_GOOGLE_PLUS_ID";

    public static final String PREF_AUTH_TOKEN = "AUTH_TOKEN";
    public static final String PREF_AUTH_ID = "AUTH_ID";

    public static final String PREF_GALVEZO_FRIENDS_RAW_JSON = "PREF_GALVEZO_FRIENDS_RAW_JSON";

    public static final String PREF_REG_GALVEZO_ACCOUNT_LOGGED_IN = "PREF_REG_GALVEZO_ACCOUNT_LOGGED_IN";

    @Deprecated
    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            throw new NullPointerException("You CANNOT pass a null context here!");
        }
        // The file is named after the package and opened in MODE_PRIVATE, so every overload in
        // this class reads and writes that one file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Same file as the Context overload; throws NullPointerException if
     * ApplicationBase.getAppContext() returns null.
     */
    public static SharedPreferences getPreferences() {
        return getPreferences(ApplicationBase.getAppContext());
    }

    /**
     * Save data to Preferences in Private mode. Here we will use the Application (ApplicationBase) context to get the package name.
     */
    public static void savePreferences(String key, String value) {
        savePreferences(ApplicationBase.getAppContext(), key, value);
    }

    public static void savePreferences(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor e = preferences.edit();
        // Under the SharedPreferences.Editor contract, a null value removes the key instead of
        // storing null.
        e.putString(key, value);
        // commit() writes synchronously and blocks the caller until the write finishes, so calls
        // from the main thread wait on disk I/O.
        e.commit();
    }

    /**
     * Save Boolean data to Preferences in Private mode. Here we will use the Application (ApplicationBase) context to get the package name.
     */
    public static void savePreferences(String key, Boolean value) {
        savePreferences(ApplicationBase.getAppContext(), key, value);
    }

    public static void savePreferences(Context context, String key, Boolean value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor e = preferences.edit();
        // value is auto-unboxed for putBoolean, so a null Boolean throws NullPointerException.
        e.putBoolean(key, value);
        e.commit();
    }

    /**
     * Save int data to Preferences in Private mode.
     */
    public static void savePreferences(Context context, String key, int value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(key, value);
        e.commit();
    }

    /**
     * Save long data to Preferences in Private mode. Here we will use the Application (ApplicationBase) context to get the package name.
     */
    public static void savePreferences(String key, long value) {
        savePreferences(ApplicationBase.getAppContext(), key, value);
    }

    public static void savePreferences(Context context, String key, long value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor e = preferences.edit();
        e.putLong(key, value);
        e.commit();
    }

    /**
     * Remove a key/value pair from the shared preferences. Here we will use the Application (ApplicationBase) context to get the package name.
     */
    public static void remove(String key) {
        remove(ApplicationBase.getAppContext(), key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor e = preferences.edit();
        e.remove(key);
        e.commit();
    }

    public static String getGalvezoId() {
        // Returns null when no auth id has been saved or it was removed.
        return getPreferences(ApplicationBase.getAppContext()).getString(SharedPreferencesUtil.PREF_AUTH_ID, null);
    }

}
