package com.weather.spt.presenter;

import org.json.JSONObject;

/** Told the server's reply to saving the home (its "id"), or the failure. */
public interface AddHomeCallback {
    void onResult(JSONObject result);

    void onError(Throwable t);
}
