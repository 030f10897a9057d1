package com.weather.spt.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Tap on the splash ad: opens the ad's link in the browser and closes the splash.
 */
class AdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    final String url;

    AdClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.skipTextView.removeCallbacks(activity.countdownRunnable);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finish();
    }
}
