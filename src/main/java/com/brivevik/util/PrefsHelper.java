package com.brivevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the library's values in the app's SharedPreferences.
 */
public class PrefsHelper {
    final SharedPreferences preferences;

    PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("fugu", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
