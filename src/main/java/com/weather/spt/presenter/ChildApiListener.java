package com.weather.spt.presenter;

import org.json.JSONObject;

/** Told the server's reply to saving a child (its "id"), or the failure. */
public interface ChildApiListener {

    void onAddChildSuccess(JSONObject response);

    void onAddChildError(Throwable e);
}
