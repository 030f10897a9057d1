package com.weather.spt.util;

import com.weather.spt.bean.UpdateInfo;

/**
 * The answer to an update check.
 */
public interface UpdateCallback {

    void onSuccess(UpdateInfo info);

    void onFailure();
}
