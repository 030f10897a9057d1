package com.weather.spt.presenter;

import com.weather.spt.bean.WeatherBean;

/** Told the weather WeatherTask read from the cache, null when none was cached. */
public interface WeatherCacheListener {

    void onCacheLoaded(WeatherBean cached);
}
