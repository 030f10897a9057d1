package com.weather.spt.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Marks the radar page as loaded once its progress passes half, so the timeout leaves it alone.
 */
class RadarWebChromeClient extends WebChromeClient {
    final RadarActivity activity;

    RadarWebChromeClient(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 50) {
            activity.pageLoaded = true;
        }
    }
}
