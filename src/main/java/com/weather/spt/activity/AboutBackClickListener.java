package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon of the About page: the same as the back key.
 */
class AboutBackClickListener implements View.OnClickListener {
    final WebAboutActivity activity;

    AboutBackClickListener(WebAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
