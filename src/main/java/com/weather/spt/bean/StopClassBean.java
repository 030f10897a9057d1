package com.weather.spt.bean;

import java.io.Serializable;

/** The stop-class news of an area as the server sends it (status 0 = done); the page keeps it as JSON. */
public class StopClassBean implements Serializable {
    private int status;
    private String areacode;
    private String tk_code;
    private String tk_name;
    private String content;
    private String publishdate;

    public String getTk_code() {
        return tk_code;
    }
}
