package com.weather.spt.activity;

import android.content.DialogInterface;

/** Closes AlertTypeSetActivity's message dialog. */
class CancelListener2 implements DialogInterface.OnClickListener {
    final AlertTypeSetActivity activity;

    CancelListener2(AlertTypeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
