package com.weather.spt.presenter;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;

/** Told the weather of a followed place that AreaPresenter loaded, or that the place is an empty slot. */
public interface AreaLoadListener {
    void onAddPlaceholder();

    void onWeatherLoaded(Area area, WeatherBean weatherBean);

    void onLoadError(Area area, Throwable throwable);
}
