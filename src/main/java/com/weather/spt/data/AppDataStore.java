package com.weather.spt.data;

import android.content.Context;

import com.weather.spt.util.SpUtils;

/**
 * Remembers the province last picked on the profile form.
 */
public class AppDataStore {

    private static AppDataStore instance;

    private final Context context;

    private AppDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppDataStore(context);
        }
        return instance;
    }

    public void saveProvinceIndex(int index) {
        SpUtils.putLong("provinceIndex", index, context);
    }

    /** The saved index, or -1 when none was picked. */
    public int getProvinceIndex() {
        return (int) SpUtils.getLong("provinceIndex", -1, context);
    }
}
