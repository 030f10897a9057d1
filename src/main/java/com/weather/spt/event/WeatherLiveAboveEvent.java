/*
 * Immutable event that RefreshHandler builds from a message's data Bundle and the fragment's
 * current WeatherBean and Area. It is handed to liveAboveLayout.bindData.
 */
package com.weather.spt.event;

import android.os.Bundle;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;

/** The live-weather header's data: the display bundle, the weather and its area. */
public class WeatherLiveAboveEvent {

    private final Bundle bundle;
    private final WeatherBean weatherBean;
    private final Area area;

    public WeatherLiveAboveEvent(Bundle bundle, WeatherBean weatherBean, Area area) {
        this.bundle = bundle;
        this.weatherBean = weatherBean;
        this.area = area;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public Area getArea() {
        return area;
    }
}
