package com.weather.spt.presenter;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.data.WeatherView;

/** A weather page told the weather AreaSender loaded (fromNet) or the cache gave back (not fromNet). */
public interface WeatherLoadListener extends WeatherView {

    void onWeatherLoaded(WeatherBean result, boolean isFromNet);
}
