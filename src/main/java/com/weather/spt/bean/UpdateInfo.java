package com.weather.spt.bean;

import java.io.Serializable;

/** The latest version the server offers: version code, must_update (1 = forced), version_desc (HTML). */
public class UpdateInfo implements Serializable {
    private int version;
    private int must_update;
    private String version_desc;

    public int getVersion() {
        return version;
    }

    public int getMust_update() {
        return must_update;
    }

    public String getVersion_desc() {
        return version_desc;
    }
}
