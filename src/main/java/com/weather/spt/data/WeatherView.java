package com.weather.spt.data;

import com.weather.spt.bean.StopClassBean;

import org.json.JSONObject;

/**
 * A weather page as its requests see it: stop-class news, the background picture, and failures.
 */
public interface WeatherView {

    void onStopClassLoaded(StopClassBean stopClassBean);

    void onBackgroundLoaded(JSONObject result);

    void onBackgroundError(Throwable ex);

    void onNetworkError(int errorCode, Throwable ex);

    void onRequestError(int errorCode, Throwable ex);
}
