package com.weather.spt.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Marks the radar page as loaded once it is complete, so the timeout leaves it alone. */
class RadarChromeClient extends WebChromeClient {
    final RadarBelowLayout layout;

    RadarChromeClient(RadarBelowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            layout.initialized = true;
        }
    }
}
