/*
 * A log record that callers fill only through setters; it has no getters, so its fields are read
 * back only by whatever serializes it for sending.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** One usage-log entry (event "pv", "login", "boot"...) that PostLogService sends to the server. */
public class LogsBean implements Serializable {
    private String devID;
    private String userID;
    private String mobile;
    private String eventType;
    private String page;
    private String warnType;
    /**
     * The coordinates are primitive doubles, so an entry whose position was never set carries 0.0
     * for both, not an empty value.
     */
    private double lat;
    private double lng;
    /**
     * An Integer, not an int, so an unset area stays null and can be told apart from 0.
     */
    private Integer areaNum;
    private String devType;
    private String devOS;
    /**
     * The field name starts with capitals, so a serializer that maps by field name emits the key
     * exactly as "OSVersion".
     */
    private String OSVersion;
    private String appVersion;

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAreaNum(Integer areaNum) {
        this.areaNum = areaNum;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDevOS(String devOS) {
        this.devOS = devOS;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
