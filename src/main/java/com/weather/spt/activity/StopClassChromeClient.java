/*
 * Sets the notice page's loaded flag, which StopClassTimeoutTask checks before swapping in the
 * bundled error page.
 */
package com.weather.spt.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Marks the notice page as loaded once its progress reaches 100. */
class StopClassChromeClient extends WebChromeClient {
    final StopClassInfoActivity activity;

    StopClassChromeClient(StopClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 counts, so a partial load still leaves the timeout free to act.
        if (newProgress == 100) {
            activity.pageLoaded = true;
        }
    }
}
