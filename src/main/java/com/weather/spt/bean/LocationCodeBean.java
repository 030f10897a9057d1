/*
 * An immutable snapshot of a device position: all four fields are final and set once by the
 * constructor.
 */
package com.weather.spt.bean;

/** Where the device was last located: city, street (district name) and coordinates. */
public class LocationCodeBean {
    private final String city;
    private final String street;
    /**
     * The constructor takes latitude before longitude, the reverse of the "lng,lat" order of
     * HomeBean.home_lnglat.
     */
    private final double latitude;
    private final double longitude;

    public LocationCodeBean(String city, String street, double latitude, double longitude) {
        this.city = city;
        this.street = street;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
