/*
 * Counts down the splash screen once a second, showing the skip label with the seconds left. It
 * closes the splash with a zoom transition once the count passes zero.
 */
package com.weather.spt.activity;

import android.view.View;

import co.weather.app.R;

class SplashCountdownRunnable implements Runnable {
    final SplashActivity activity;

    SplashCountdownRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.skipTextView.setVisibility(View.VISIBLE);//设置“跳过”按钮
        activity.skipTextView.setText("跳过 " + activity.countdownSeconds);
        // The label shows the value before it is decremented. Starting at 3, it shows 3, 2, 1, 0
        // and finishes on the fourth run, when the count reaches -1.
        activity.countdownSeconds--;
        if (activity.countdownSeconds == -1) {
            activity.finish();
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        } else {
            // The runnable reposts itself through the activity's field, which is the same
            // reference the skip click removes.
            activity.skipTextView.postDelayed(activity.countdownRunnable, 1000);
        }
    }
}
