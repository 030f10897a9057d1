package com.weather.spt.bean;

import java.io.Serializable;

/** A district (piecearea) of the district data: its area code and name. */
public class Area implements Serializable {
    private int areaId;
    private String areaName;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
