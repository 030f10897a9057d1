/*
 * Works like AlmanacBackClickListener: it calls finish on AlmanacActivity directly and bypasses
 * onBackPressed.
 */
package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon: closes the screen.
 */
class BackRightClickListener implements View.OnClickListener {
    final AlmanacActivity activity;

    BackRightClickListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
