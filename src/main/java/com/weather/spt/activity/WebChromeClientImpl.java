package com.weather.spt.activity;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the almanac and weather map page: the WebView's default handling.
 */
class WebChromeClientImpl extends WebChromeClient {
    final AlmanacActivity activity;

    WebChromeClientImpl(AlmanacActivity activity) {
        this.activity = activity;
    }
}
