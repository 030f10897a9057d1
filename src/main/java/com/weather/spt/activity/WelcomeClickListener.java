package com.weather.spt.activity;

import android.view.View;

import com.weather.spt.util.UpdateDialogHelper;

/**
 * Tap on the welcome text: asks the server for the latest version.
 */
class WelcomeClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateDialogHelper.requestUpdateCheck(activity.callback);
    }
}
