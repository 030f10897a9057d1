package com.weather.spt.bean;

import java.io.Serializable;

/**
 * One day's tide at a station: the heights (cm) at the given times, in order.
 */
public class TidalBean implements Serializable {

    private String station;
    private String date;
    private String[] times;
    private float[] heights;

    public TidalBean(String station, String date, String[] times, float[] heights) {
        this.station = station;
        this.date = date;
        this.times = times;
        this.heights = heights;
    }

    public String getStation() {
        return station;
    }

    public String getDate() {
        return date;
    }

    public String[] getTimes() {
        return times;
    }

    public float[] getHeights() {
        return heights;
    }
}
