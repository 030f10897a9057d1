package com.weather.spt.bean;

/** One city of a signed-in user's list on the server: its row id and area code. */
public class CityBean {
    private int id;
    private String area_code;

    public int getId() {
        return id;
    }

    public String getArea_code() {
        return area_code;
    }
}
