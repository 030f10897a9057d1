/*
 * Immutable event that pairs a request id and one WeatherBean with the sender's ExecutorService,
 * so a receiver can submit its drawing work to that same pool.
 */
package com.weather.spt.event;

import com.weather.spt.bean.WeatherBean;

import java.util.concurrent.ExecutorService;

/** The daily forecast to draw. */
public class ForecastBelowEvent {

    private final String requestId;
    private final WeatherBean weatherBean;
    private final ExecutorService executor;

    public ForecastBelowEvent(String requestId, WeatherBean weatherBean, ExecutorService executor) {
        this.requestId = requestId;
        this.weatherBean = weatherBean;
        this.executor = executor;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
