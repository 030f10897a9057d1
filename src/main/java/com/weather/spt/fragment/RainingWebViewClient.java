package com.weather.spt.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Once the rain page (asset index.html) is loaded, hands it the minute rain JSON and its text sizes. */
class RainingWebViewClient extends WebViewClient {
    final WebRainingLayout layout;
    final String json;
    final String fontSize;
    final String size;

    RainingWebViewClient(WebRainingLayout layout, String json, String fontSize, String size) {
        this.layout = layout;
        this.json = json;
        this.fontSize = fontSize;
        this.size = size;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:showRain(" + json + ",'" + fontSize + "','" + size + "')");
    }
}
