package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon: closes the screen.
 */
class BackClickListener3 implements View.OnClickListener {
    final AlmanacActivity activity;

    BackClickListener3(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
