package com.weather.spt.bean;

import java.io.Serializable;

/** The server's reply to a logout: status (0 = done) and desc. */
public class ResponseResult implements Serializable {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
