package com.weather.spt.activity;

import android.view.View;

import co.weather.app.R;

/**
 * Skip button: closes the splash at once with a fade.
 */
class SplashFinishClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashFinishClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The countdown stops, so it does not close the splash a second time. The transition is
        // set right after finish so it applies to this close.
        activity.skipTextView.removeCallbacks(activity.countdownRunnable);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
