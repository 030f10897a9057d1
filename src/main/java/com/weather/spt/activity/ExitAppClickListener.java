/*
 * Finishes MainActivity when the dialog button is pressed; nothing else is saved or stopped here.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;

/** A forced update refused: the app closes. */
class ExitAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
