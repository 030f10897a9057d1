package com.weather.spt.fragment;

import com.weather.spt.bean.WeatherBean;

/** Runs on the page's thread pool after each load: builds the display bundle of the weather shown. */
class CacheWeatherTask implements Runnable {
    final HomeWeatherFragment3 fragment;
    final WeatherBean bean;

    CacheWeatherTask(HomeWeatherFragment3 fragment, WeatherBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void run() {
        new WeatherBundleTask(fragment, bean).run();
    }
}
