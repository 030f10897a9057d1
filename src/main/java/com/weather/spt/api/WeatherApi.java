package com.weather.spt.api;

import com.weather.spt.bean.AlertMean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The meaning of and guidance for an alert, by its code (alert type + category, e.g. "211B34"). */
public interface WeatherApi {

    @GET("alert/mean")
    Observable<AlertMean> queryAlert(@Query("code") String alertCode);
}
