package com.weather.spt.bean;

import java.io.Serializable;

/** A server reply: status (0 = done) and desc, the error text otherwise. */
public class BaseBean implements Serializable {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
