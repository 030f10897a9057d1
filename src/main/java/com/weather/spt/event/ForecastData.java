/*
 * Immutable event that holds a request id, an Area, its WeatherBean and an ExecutorService. The
 * receiver learns which place the forecast belongs to and gets a pool to run work on.
 */
package com.weather.spt.event;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;

import java.util.concurrent.ExecutorService;

/** The hourly forecast to draw for an area. */
public class ForecastData {

    private final String requestId;
    private final Area area;
    private final WeatherBean weatherBean;
    private final ExecutorService executor;

    public ForecastData(String requestId, Area area, WeatherBean weatherBean, ExecutorService executor) {
        this.requestId = requestId;
        this.area = area;
        this.weatherBean = weatherBean;
        this.executor = executor;
    }

    /**
     * Lets a receiver match the weather to the place it belongs to.
     */
    public Area getArea() {
        return area;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
