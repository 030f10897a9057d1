/*
 * Finishes AlertInfoMeanActivity when the back view is clicked.
 */
package com.weather.spt.activity;

import android.view.View;

/** Back closes the alert meaning screen. */
class NavBackListener implements View.OnClickListener {
    final AlertInfoMeanActivity activity;

    NavBackListener(AlertInfoMeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
