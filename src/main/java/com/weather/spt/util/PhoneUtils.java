package com.weather.spt.util;

import android.content.Context;
import android.os.Build;

/**
 * The device strings the push registration and the usage logs send.
 */
public class PhoneUtils {

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getPhoneInfo(Context context) {
        return Build.MODEL;
    }
}
