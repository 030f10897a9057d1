package com.weather.spt.activity;

import android.view.View;

import com.weather.spt.service.RegisterPushService;

/** Registers for pushes again after a failure the user was told of. */
class SnackbarRetryListener implements View.OnClickListener {
    final MainActivity activity;

    SnackbarRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterPushService.start(activity);
    }
}
