/*
 * A mutable holder for one province and its cities, built through setters. It is Serializable, but
 * serializing it also needs every City in cityList to be Serializable.
 */
package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/** A province of the district data (assets/districts3.xml), with its cities. */
public class Province implements Serializable {
    private int provinceId;
    private String provinceName;
    /**
     * Null until setCityList is called; the list is stored as passed, not copied.
     */
    private List<City> cityList;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
