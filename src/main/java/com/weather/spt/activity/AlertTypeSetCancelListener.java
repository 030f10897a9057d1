/*
 * Only dismisses the dialog. Unlike AlertTypeSetRetryListener it starts no new request, so the
 * screen keeps the state it had.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;

/** Closes AlertTypeSetActivity's message dialog. */
class AlertTypeSetCancelListener implements DialogInterface.OnClickListener {
    final AlertTypeSetActivity activity;

    AlertTypeSetCancelListener(AlertTypeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
