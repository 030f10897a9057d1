/*
 * Holds one followed place's code, name, coordinates, type, cid, placeholder flag, setting and
 * address parts as plain get/set properties. It moves between Android components as a Parcelable:
 * the Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR is how Android rebuilds an Area or an array of Areas from a Parcel. It is also
 * Serializable for Java serialization.
 */
package com.weather.spt.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A followed place: the located district, a home (type 200), a school (type 300) or a city the user
 * added (type 0). Kept as JSON in the preferences ("last_area", "userLocalData"), as rows of
 * OperationDB when logged out, and posted on the EventBus with a setting (AddForLocal, AddForClient,
 * DeleteForClient, ClicentReturnMessage) to change the list of weather pages. A weather page gets
 * its Area as a Parcelable argument.
 */
public class Area implements Serializable, Parcelable {

    /**
     * Used as the key when OperationDB deletes a row, so every row with this code is removed
     * together.
     */
    private String areaCode;
    private String name;
    private String lat;
    private String lng;
    private int areaType;
    private int cid;
    private boolean placeholderArea;
    private String setting;
    private String province;
    private String cityNmae;
    private String district;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public boolean isPlaceholderArea() {
        return placeholderArea;
    }

    public void setPlaceholderArea(boolean placeholderArea) {
        this.placeholderArea = placeholderArea;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityNmae() {
        return cityNmae;
    }

    public void setCityNmae(String cityNmae) {
        this.cityNmae = cityNmae;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Area() {
    }

    /**
     * Reads in the same order writeToParcel writes: code, name, lat, lng, the two ints, the flag
     * byte, then setting and the three address strings. Adding or moving a field means changing
     * both methods, or every later value lands in the wrong field.
     */
    protected Area(Parcel in) {
        areaCode = in.readString();
        name = in.readString();
        lat = in.readString();
        lng = in.readString();
        areaType = in.readInt();
        cid = in.readInt();
        // The flag travels as a single byte: true is written as 1 and false as 0, and any nonzero
        // byte reads back as true.
        placeholderArea = in.readByte() != 0;
        setting = in.readString();
        province = in.readString();
        cityNmae = in.readString();
        district = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(name);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeInt(areaType);
        dest.writeInt(cid);
        dest.writeByte((byte) (placeholderArea ? 1 : 0));
        dest.writeString(setting);
        dest.writeString(province);
        dest.writeString(cityNmae);
        dest.writeString(district);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an Area from a Parcel, for example when a weather
     * page reads its Area argument, and calls newArray to size typed arrays.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
