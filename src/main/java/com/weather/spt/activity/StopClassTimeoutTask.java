package com.weather.spt.activity;

/** A notice page not loaded within the timeout is replaced by the bundled error page. */
class StopClassTimeoutTask implements Runnable {
    final StopClassInfoActivity activity;

    StopClassTimeoutTask(StopClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.pageLoaded && !activity.isFinishing()) {
            activity.webView.stopLoading();
            activity.webView.loadUrl("file:///android_asset/error.html");
        }
    }
}
