/*
 * An immutable record of one place from the keyword search: all eight fields are set once by the
 * constructor and only read back. It is Serializable, so a picked place can be sent whole to
 * another screen.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** A place picked from the keyword search: coordinates, name (title), area code, and its address. */
public class TXPoiAddressBean implements Serializable {
    /**
     * Coordinates are kept as strings, so callers must parse them before any arithmetic.
     */
    private String longitude;
    private String latitude;
    private String title;
    private String adcode;
    private String province;
    private String city;
    private String district;
    private String address;

    /**
     * All eight arguments are Strings, so swapping two, such as longitude and latitude, still
     * compiles; keep this order.
     */
    public TXPoiAddressBean(String longitude, String latitude, String title, String adcode, String province,
                            String city, String district, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.adcode = adcode;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return title;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
