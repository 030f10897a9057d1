/*
 * Calls finish directly, so no onBackPressed override in AlertInfoActivity runs for this icon.
 */
package com.weather.spt.activity;

import android.view.View;

/** Back closes the active-alert screen. */
class AlertInfoBackClickListener implements View.OnClickListener {
    final AlertInfoActivity activity;

    AlertInfoBackClickListener(AlertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
