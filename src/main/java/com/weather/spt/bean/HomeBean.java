/*
 * A plain holder for one home of the signed-in user, read and written through getters and setters.
 * It implements Serializable, so a HomeBean, and the lists of them in the user's data, can be put
 * whole into an Intent or Bundle.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** The signed-in user's home: home_lnglat is "lng,lat". */
public class HomeBean implements Serializable {
    private int id;
    private String home_name;
    private String home_address;
    /**
     * Both coordinates sit in one string, so a caller must split it at the comma and parse each
     * part, longitude first.
     */
    private String home_lnglat;
    private String home_areacode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHome_name() {
        return home_name;
    }

    public void setHome_name(String home_name) {
        this.home_name = home_name;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getHome_lnglat() {
        return home_lnglat;
    }

    public void setHome_lnglat(String home_lnglat) {
        this.home_lnglat = home_lnglat;
    }

    public String getHome_areacode() {
        return home_areacode;
    }

    public void setHome_areacode(String home_areacode) {
        this.home_areacode = home_areacode;
    }
}
