package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/** The alert push settings of a user or device (status 0 = done); alarm_push_status 1 = pushes on. */
public class WarningInformationQuery extends BaseBean {
    private int alarm_push_status;
    private List<ListBean> list;

    public int getAlarm_push_status() {
        return alarm_push_status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One area's settings: row id, area, status (1 = on) and the alert kinds. */
    public static class ListBean implements Serializable {
        private int id;
        private String area_name;
        private String area_code;
        private int status;
        private List<WeatherBean> weather;

        public int getId() {
            return id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public int getStatus() {
            return status;
        }

        public List<WeatherBean> getWeather() {
            return weather;
        }

        /** One alert kind pushed: weather_type (category) and weather_level. */
        public static class WeatherBean implements Serializable {
            private String weather_type;
            private int weather_level;

            public String getWeather_type() {
                return weather_type;
            }

            public void setWeather_type(String weather_type) {
                this.weather_type = weather_type;
            }

            public int getWeather_level() {
                return weather_level;
            }

            public void setWeather_level(int weather_level) {
                this.weather_level = weather_level;
            }
        }
    }
}
