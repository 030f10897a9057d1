package com.weather.spt.adapter;

import android.widget.TextView;

/** The view of one city in the city grid. */
class ChooseCityHolder {
    final ChooseCityAdapter adapter;
    TextView textView;

    ChooseCityHolder(ChooseCityAdapter adapter) {
        this.adapter = adapter;
    }
}
