/*
 * Builds the delete request for the child at activity.childIndex from the saved user id, client id
 * and token. It then shows the progress dialog and sends the request through childRequester.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;

import com.weather.spt.app.AppState;
import com.weather.spt.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the edited child on the server; the reply comes to ChildEditActivity.onDeleteChildSuccess.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChildEditActivity activity;

    DeleteConfirmListener(ChildEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject child = new JSONObject();
        try {
            child.put("user_id", SpUtils.getString("userId", activity));
            child.put("client_id", SpUtils.getString("clientId", activity));
            child.put("token", SpUtils.getString("token", activity));
            // childIndex indexes the children list held in AppState.userHomeAndSchool; an index
            // outside that list throws before anything is sent.
            child.put("child_id", AppState.userHomeAndSchool.getData().getChildren().get(activity.childIndex).getId());
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        activity.progressDialog.show();
        activity.childRequester.deleteChild(child);
    }
}
