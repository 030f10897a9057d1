/*
 * Calls finish on AlmanacActivity directly, so no onBackPressed override there runs for this icon.
 */
package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon: closes the screen.
 */
class AlmanacBackClickListener implements View.OnClickListener {
    final AlmanacActivity activity;

    AlmanacBackClickListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
