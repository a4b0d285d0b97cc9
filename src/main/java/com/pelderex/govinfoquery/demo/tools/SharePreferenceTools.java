/*
 * Wraps one private preferences file named cache, opened through the application context, as a
 * store of strings.
 */
package com.pelderex.govinfoquery.demo.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String cache in the app's shared preferences.
 */
public class SharePreferenceTools {
    private SharedPreferences preferences;

    private SharePreferenceTools(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static SharePreferenceTools getInstance(Context context) {
        // Each call makes a new wrapper, but every wrapper opens the same file.
        return new SharePreferenceTools(context);
    }

    public String get(String key) {
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
