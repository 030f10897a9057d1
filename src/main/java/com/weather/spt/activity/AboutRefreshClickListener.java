package com.weather.spt.activity;

import android.view.View;

/**
 * Refresh icon of the About page: loads the page again.
 */
class AboutRefreshClickListener implements View.OnClickListener {
    final WebAboutActivity activity;

    AboutRefreshClickListener(WebAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPage();
    }
}
