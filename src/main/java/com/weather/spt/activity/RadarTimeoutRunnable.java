package com.weather.spt.activity;

/**
 * Shows the error page when the radar page has not loaded within the timeout.
 */
class RadarTimeoutRunnable implements Runnable {
    final RadarActivity activity;

    RadarTimeoutRunnable(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.pageLoaded) {
            activity.webView.loadUrl("file:///android_asset/error.html");
        }
    }
}
