package com.weather.spt.bean;

import java.util.List;

/** The server's reply to the city-list calls: status (0 = done), desc, the new row's id, the list. */
public class CityManageBean {
    private int status;
    private String desc;
    private int id;
    private List<CityBean> list;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public List<CityBean> getList() {
        return list;
    }
}
