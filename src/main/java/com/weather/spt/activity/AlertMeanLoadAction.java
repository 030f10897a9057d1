/*
 * Used for side effects only: it logs the alert code at info level, or null when the meaning is
 * null, and changes no screen state.
 */
package com.weather.spt.activity;

import android.util.Log;

import com.weather.spt.bean.AlertMean;

import rx.functions.Action1;

/** Logs each alert meaning as it arrives from the server. */
class AlertMeanLoadAction implements Action1<AlertMean> {
    final AlertInfoDetailActivity activity;

    AlertMeanLoadAction(AlertInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(AlertMean alertMean) {
        Log.i("AlertInfoDetailActivity", "alert mean loaded: " + (alertMean == null ? null : alertMean.getAlertCode()));
    }
}
