package com.weather.spt.adapter;

import com.weather.spt.fragment.HomeWeatherFragment3;

/** The weather page shown by the main screen's pager. */
public class WeatherPageHolder {
    public HomeWeatherFragment3 fragment;

    public WeatherPageHolder(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }
}
