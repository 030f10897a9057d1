/*
 * A Serializable data holder for an alert code's meaning and help text; alertType and category
 * have getters only.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** What an alert means and what to do: by alert code (alert type + category), with the area it was issued for. */
public class AlertMean implements Serializable {
    private String alertCode;
    private String alertType;
    private String category;
    private String areaCode;
    private String alertMean;
    private String alertHelp;

    public String getAlertCode() {
        return alertCode;
    }

    public void setAlertCode(String alertCode) {
        this.alertCode = alertCode;
    }

    /**
     * With no setter, only deserialization fills this and category; alertCode is set separately
     * and is not derived from them here.
     */
    public String getAlertType() {
        return alertType;
    }

    public String getCategory() {
        return category;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAlertMean() {
        return alertMean;
    }

    public void setAlertMean(String alertMean) {
        this.alertMean = alertMean;
    }

    public String getAlertHelp() {
        return alertHelp;
    }

    public void setAlertHelp(String alertHelp) {
        this.alertHelp = alertHelp;
    }
}
