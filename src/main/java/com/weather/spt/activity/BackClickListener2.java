package com.weather.spt.activity;

import android.view.View;

/** Back closes the active-alert screen. */
class BackClickListener2 implements View.OnClickListener {
    final AlertInfoActivity activity;

    BackClickListener2(AlertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
