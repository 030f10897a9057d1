package com.weather.spt.bean;

/** A weather page's background picture: its address and when it last changed. */
public class WeatherBackgroundBean {
    private String url;
    private String update_time;

    public String getUrl() {
        return url;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
