/*
 * A static registry of open activities plus a cache wiper. Screens register with addActivity;
 * finishAll finishes and forgets every registered screen, finishActivity only those of one exact
 * class. clearCache empties the internal and external cache directories but leaves the directories
 * in place.
 */
package com.weather.spt.common;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that may have to be closed together (after a login, a binding), and clears the
 * app's file cache.
 */
public class ActivityHelper {

    /**
     * Static strong references: a registered activity stays in memory until finishAll or
     * finishActivity removes it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static void finishActivity(Class<?> cls) {
        // Walks backwards so that remove(i) does not shift the indices still to be visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Matches the exact class only; subclasses of cls stay open.
            if (activities.get(i).getClass().equals(cls)) {
                activities.remove(i).finish();
            }
        }
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            deleteContents(file);
            file.delete();
        }
    }
}
