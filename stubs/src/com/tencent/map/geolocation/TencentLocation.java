package com.tencent.map.geolocation;

/** Stand-in for Tencent location's fix (the location SDK is a device service, not available here). */
public interface TencentLocation {
    String getCityCode();

    String getStreet();

    String getStreetNo();

    String getAddress();

    String getProvince();

    String getCity();

    String getDistrict();

    double getLatitude();

    double getLongitude();
}
