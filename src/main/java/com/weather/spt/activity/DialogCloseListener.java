package com.weather.spt.activity;

import android.content.DialogInterface;

/** Closes the location permission dialog; the pages keep the last place. */
class DialogCloseListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
