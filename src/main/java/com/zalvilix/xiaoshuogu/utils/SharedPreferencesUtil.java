/*
 * Reads the app's settings from the default shared preferences through a single instance made by
 * init. Every getter call goes straight to SharedPreferences with the caller's default.
 */
package com.zalvilix.xiaoshuogu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default shared preferences. ReaderApplication calls init.
 */
public class SharedPreferencesUtil {

    /**
     * Null until init runs; getInstance returns null before then, and the getters would then fail.
     */
    private static SharedPreferencesUtil instance;
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        // Calling init again replaces the instance, which reads the same default preferences file.
        instance = new SharedPreferencesUtil(context);
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned when the key is missing; a value of another type stored under
        // the key makes SharedPreferences throw.
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
