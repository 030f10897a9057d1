package com.weather.spt.presenter;

import org.json.JSONObject;

/** Told the server's reply to deleting a child, or the failure. */
public interface DeleteListener {

    void onDeleteChildSuccess(JSONObject response);

    void onDeleteChildError(Throwable e);
}
