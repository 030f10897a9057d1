/*
 * Wraps one private SharedPreferences file with static getters and setters by key. Each call looks
 * the file up again through the given context, so the methods share no state of their own and need
 * no call order; any context of the app reaches the same file.
 */
package com.weather.spt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one file, read and written by key.
 */
public class SpUtils {

    private static final String FILE_NAME = "weather_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The value stored under key, or null when none is. */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void putString(String key, String value, Context context) {
        // apply() updates the in-memory map at once and writes to disk later, so a read right
        // after this call already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue, Context context) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * All keys go into one edit applied once, so the removals land together; a key that is absent
     * is ignored, and an empty keys array applies an empty edit.
     */
    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
