/*
 * A data holder for one alert, with a getter and setter for every field except isTK, plus a
 * shallow clone.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** One alert issued for an area: alertType is the severity digit ("1" red ... "5" white), category its kind ("11B01"...). */
public class AlertInfo implements Serializable, Cloneable {
    private String areaCode;
    private String areaName;
    private String alertType;
    private String category;
    private String title;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String publishDate;
    private String content;
    private String icon;
    private String publisher;
    /**
     * Has a getter but no setter, so only reflective filling such as Gson deserialization, or
     * clone, can set it.
     */
    private String isTK;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsTK() {
        return isTK;
    }

    /**
     * Widened to public; Cloneable lets Object.clone succeed, so the declared exception is never
     * thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy of field references; since every field is an immutable String, the copy
        // changes independently of the original.
        return super.clone();
    }
}
