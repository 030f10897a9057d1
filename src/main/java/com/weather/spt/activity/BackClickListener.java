/*
 * Calls finish on GaoRatiaMapActivity directly, so the map screen closes without going through
 * onBackPressed.
 */
package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final GaoRatiaMapActivity activity;

    BackClickListener(GaoRatiaMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
