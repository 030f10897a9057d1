package com.weather.spt.data;

import android.content.Context;

import java.io.File;

/**
 * Where a WeatherCache keeps its files: a folder of that name in the app's cache directory.
 */
public class CacheConfig {

    final File dir;

    public CacheConfig(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
    }
}
