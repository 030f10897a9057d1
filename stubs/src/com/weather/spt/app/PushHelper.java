package com.weather.spt.app;

import android.content.Context;
import android.text.TextUtils;

import com.weather.spt.util.SpUtils;

import java.util.UUID;

/**
 * Stand-in for the push service: no push SDK is on this build, so the registration id the server is
 * told about is one made on first use and kept in the preferences ("PushRegistrationID").
 */
public class PushHelper {

    public String getRegistrationId(Context context) {
        String id = SpUtils.getString("PushRegistrationID", context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putString("PushRegistrationID", id, context);
        }
        return id;
    }
}
