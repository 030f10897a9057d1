/*
 * A file-backed weather cache keyed by area code: put writes a WeatherBean through Gson as UTF-8
 * JSON to a file named after the code, and get reads it back. One shared instance is kept and
 * replaced when it is asked for with another directory. Both methods are synchronized, so through
 * one instance a get cannot overlap a put.
 */
package com.weather.spt.data;

import com.google.gson.Gson;
import com.weather.spt.bean.WeatherBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last weather loaded for each area code, one JSON file per code.
 */
public class WeatherCache {

    private static WeatherCache instance;

    private final File dir;
    private final Gson gson = new Gson();

    private WeatherCache(CacheConfig config) {
        dir = config.dir;
    }

    public static synchronized WeatherCache getInstance(CacheConfig config) {
        // Another directory replaces the shared instance; earlier callers keep the old one and its
        // folder.
        if (instance == null || !instance.dir.equals(config.dir)) {
            instance = new WeatherCache(config);
        }
        return instance;
    }

    /** The cached weather of the area, or null when there is none. */
    public synchronized WeatherBean get(String areaCode) {
        File file = new File(dir, areaCode);
        if (!file.exists()) {
            return null;
        }
        try {
            // A file holding malformed JSON makes fromJson throw an unchecked exception, which
            // this catch does not handle.
            return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), WeatherBean.class);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String areaCode, WeatherBean weather) {
        // Creates the folder on the first write; get needs none, since a missing file just yields
        // null.
        dir.mkdirs();
        try {
            // Replaces any earlier file for the same code.
            Files.write(new File(dir, areaCode).toPath(), gson.toJson(weather).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
