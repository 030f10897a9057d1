package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the district data with its districts, and the place a picker returns: the pickers set
 * areaId/areaName of the picked district (or city), which getArea() hands on.
 */
public class City implements Serializable {
    private int cityId;
    private String cityName;
    private int provinceId;
    private int areaId;
    private String areaName;
    private List<Area> areaList;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }

    /** The picked place: the district set through setAreaId/setAreaName. */
    public Area getArea() {
        Area area = new Area();
        area.setAreaId(areaId);
        area.setAreaName(areaName);
        return area;
    }
}
