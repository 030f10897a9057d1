package com.weather.spt.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How the password-reset request carries the SMS code: Base64 of its UTF-8 text.
 */
public class SmsCodeEncoder {

    public static String encode(String smsCode) {
        return Base64.encodeToString(smsCode.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
