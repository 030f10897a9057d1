package com.weather.spt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one alert row of AlertInfoAdapter. */
class AlertInfoHolder {
    final AlertInfoAdapter adapter;
    ImageView iconView;
    TextView titleView;
    TextView timeView;
    TextView publishView;

    AlertInfoHolder(AlertInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
