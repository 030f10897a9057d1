package com.weather.spt.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ForecastView column head, kept as the head's tag.
 */
class ForecastViewHolder {
    final ForecastView forecastView;
    TextView weekText, dateText, weatherText, nightWeatherText, aqiText;
    ImageView iconView, nightIconView, aqiIconView;

    ForecastViewHolder(ForecastView forecastView) {
        this.forecastView = forecastView;
    }
}
