package com.weather.spt.activity;

import android.content.DialogInterface;

/** Retry in AlertTypeSetActivity's message dialog: reads the user's settings again. */
class AlertTypeSetRetryListener implements DialogInterface.OnClickListener {
    final AlertTypeSetActivity activity;

    AlertTypeSetRetryListener(AlertTypeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.fetchUserAlerts();
    }
}
