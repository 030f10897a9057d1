/*
 * The body for one area's alert push settings: the caller fills app type, area, client id and the
 * alert kinds through setters. Only the area name and code can be read back. Its WeatherBean keeps
 * weather_level as a String, while WarningInformationQuery's keeps an int, so copying settings
 * between the two needs a conversion.
 */
package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/** One area's alert push settings as the app sends them; app_type 1 or 2 (Android). */
public class WarningInformationAdd implements Serializable {
    /**
     * A primitive int, so it is 0 when setApp_type is never called, which is neither of the two
     * allowed values.
     */
    private int app_type;
    private String area_name;
    private String area_code;
    private String client_id;
    /**
     * Null until setWeather is called; the list is stored by reference, so later changes to it
     * show in this bean.
     */
    private List<WeatherBean> weather;

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setWeather(List<WeatherBean> weather) {
        this.weather = weather;
    }

    /** One alert kind to push: weather_type (category) and weather_level. */
    public static class WeatherBean implements Serializable {
        private String weather_type;
        /**
         * A String here, unlike the int weather_level read back through WarningInformationQuery.
         */
        private String weather_level;

        public String getWeather_type() {
            return weather_type;
        }

        public void setWeather_type(String weather_type) {
            this.weather_type = weather_type;
        }

        public String getWeather_level() {
            return weather_level;
        }

        public void setWeather_level(String weather_level) {
            this.weather_level = weather_level;
        }
    }
}
