package com.weather.spt.activity;

import android.webkit.WebChromeClient;

/** The alert meaning page's chrome client. */
class AlertWebChromeClient extends WebChromeClient {
    final AlertInfoMeanActivity activity;

    AlertWebChromeClient(AlertInfoMeanActivity activity) {
        this.activity = activity;
    }
}
