package com.weather.spt.bean;

import java.io.Serializable;

/**
 * The server's reply to a WeChat sign-in (status 0 = an account holds this WeChat user): its mobile,
 * token, user id (a JSON number, read as it comes) and the user's data.
 */
public class WXLoginBean implements Serializable {

    private int status;
    private String desc;
    private String mobile;
    private Object token;
    private Object user_id;
    private LoginUserBean.DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public Object getToken() {
        return token;
    }

    public Object getUser_id() {
        return user_id;
    }

    public LoginUserBean.DataBean getData() {
        return data;
    }
}
