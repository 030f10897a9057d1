package com.weather.spt.bean;

/** The server's reply to a logout: status (0 = done) and desc. */
public class ResponseResult extends BaseBean {
}
