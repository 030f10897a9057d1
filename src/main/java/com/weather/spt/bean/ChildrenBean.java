/*
 * A Serializable data holder for one child record, with a getter and setter for each field.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** A child of the signed-in user and the child's school: school_lnglat is "lng,lat", child_sex "0" boy / "1" girl. */
public class ChildrenBean implements Serializable {
    /**
     * Field names are snake_case to match the server's JSON keys under Gson's default naming, so
     * renaming one stops it being filled; id is a primitive and reads 0 when its key is absent.
     */
    private int id;
    private String child_name;
    private String child_sex;
    private String child_school;
    private String child_address;
    /**
     * Longitude comes first: splitting on the comma gives longitude at index 0 and latitude at
     * index 1, both still as text.
     */
    private String school_lnglat;
    private String school_areacode;
    private String child_logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_sex() {
        return child_sex;
    }

    public void setChild_sex(String child_sex) {
        this.child_sex = child_sex;
    }

    public String getChild_school() {
        return child_school;
    }

    public void setChild_school(String child_school) {
        this.child_school = child_school;
    }

    public String getChild_address() {
        return child_address;
    }

    public void setChild_address(String child_address) {
        this.child_address = child_address;
    }

    public String getSchool_lnglat() {
        return school_lnglat;
    }

    public void setSchool_lnglat(String school_lnglat) {
        this.school_lnglat = school_lnglat;
    }

    public String getSchool_areacode() {
        return school_areacode;
    }

    public void setSchool_areacode(String school_areacode) {
        this.school_areacode = school_areacode;
    }

    public String getChild_logo() {
        return child_logo;
    }

    public void setChild_logo(String child_logo) {
        this.child_logo = child_logo;
    }
}
