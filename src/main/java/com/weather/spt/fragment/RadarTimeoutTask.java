package com.weather.spt.fragment;

import android.view.View;

/** 30 s after a radar load: a page still not loaded is replaced by the error page, and a tap retries. */
class RadarTimeoutTask implements Runnable {
    final RadarBelowLayout layout;

    RadarTimeoutTask(RadarBelowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!layout.initialized) {
            layout.radarWebView.loadUrl("file:///android_asset/error3.html");
            layout.fullScreenButton.setVisibility(View.GONE);
            layout.radarLayout.setClickable(true);
        }
    }
}
