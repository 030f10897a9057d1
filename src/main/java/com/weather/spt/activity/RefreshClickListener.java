/*
 * Reloads whatever the alert meaning page's WebView is currently showing when the refresh control
 * is tapped.
 */
package com.weather.spt.activity;

import android.view.View;

/** Reloads the alert meaning page. */
class RefreshClickListener implements View.OnClickListener {
    final AlertInfoMeanActivity activity;

    RefreshClickListener(AlertInfoMeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}
