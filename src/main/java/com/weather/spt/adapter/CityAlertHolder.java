package com.weather.spt.adapter;

import android.widget.TextView;

/** The views of one city row of CityAlertAdapter: the city and up to 14 alerted areas. */
class CityAlertHolder {
    final CityAlertAdapter adapter;
    TextView cityView;
    TextView[] areaViews = new TextView[14];

    CityAlertHolder(CityAlertAdapter adapter) {
        this.adapter = adapter;
    }
}
