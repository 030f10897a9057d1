package com.weather.spt.activity;

/**
 * Shows the error page when the About page has not loaded within the timeout.
 */
class AboutTimeoutTask implements Runnable {
    final WebAboutActivity activity;

    AboutTimeoutTask(WebAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.pageLoaded) {
            activity.webView.loadUrl("file:///android_asset/error.html");
        }
    }
}
