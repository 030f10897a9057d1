package com.weather.spt.bean;

import java.io.Serializable;

/** The server's reply to an SMS code request (status 0 = sent); other holds the SMS gateway's message when it refused. */
public class AuthCodeBean implements Serializable {

    private int status;
    private String desc;
    private OtherBean other;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public OtherBean getOther() {
        return other;
    }

    /** The SMS gateway's answer. */
    public static class OtherBean implements Serializable {

        private String MSG;

        public String getMSG() {
            return MSG;
        }
    }
}
