package com.weather.spt.adapter;

import com.weather.spt.fragment.HomeWeatherFragment;

/** The weather page shown by the main screen's pager. */
public class WeatherPageHolder {
    public HomeWeatherFragment fragment;

    public WeatherPageHolder(HomeWeatherFragment fragment) {
        this.fragment = fragment;
    }
}
