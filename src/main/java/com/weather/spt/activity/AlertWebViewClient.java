/*
 * Switches the detail screen's loading bar with the page lifecycle: it shows when a page starts
 * loading and hides when the page finishes.
 */
package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the loading bar while the area's alert page loads. */
class AlertWebViewClient extends WebViewClient {
    final AlertInfoDetailActivity activity;

    AlertWebViewClient(AlertInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The super calls keep WebViewClient's default handling before the bar changes.
        super.onPageStarted(view, url, favicon);
        // Shown again for each page the web view starts, not only the first.
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
