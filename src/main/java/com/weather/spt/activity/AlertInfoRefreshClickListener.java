package com.weather.spt.activity;

import android.view.View;

/** Retry after a failed load: hides the retry text, shows loading and loads again. */
class AlertInfoRefreshClickListener implements View.OnClickListener {
    final AlertInfoMessageHandler handler;

    AlertInfoRefreshClickListener(AlertInfoMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.freshenTextView.setVisibility(View.GONE);
        handler.activity.loadingProgressBar.setVisibility(View.VISIBLE);
        handler.activity.loadData();
    }
}
