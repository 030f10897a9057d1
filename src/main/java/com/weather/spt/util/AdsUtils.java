package com.weather.spt.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The splash ad pictures kept in the noschool/ads folder of external storage, and the picture
 * encoding the photo uploads use.
 */
public class AdsUtils {

    private static File adsDir() {
        return new File(Environment.getExternalStorageDirectory() + "/noschool/ads/");
    }

    /** The names of the stored ad pictures; empty when there are none. */
    public static String[] getAdImageNames() {
        String[] names = adsDir().list();
        return names == null ? new String[0] : names;
    }

    public static void clearAds() {
        File[] files = adsDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The picture as Base64 JPEG text, or null when there is no picture. */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
