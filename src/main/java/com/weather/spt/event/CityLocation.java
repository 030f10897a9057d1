/*
 * Carries a request id, a radar code, a city name and a coordinate pair as immutable values, all
 * set once in the constructor.
 */
package com.weather.spt.event;

/** Where the radar page should centre: radar code, area name and coordinates. */
public class CityLocation {

    private final String requestId;
    private final String code;
    private final String city;
    private final double longitude;
    private final double latitude;

    /**
     * Longitude comes before latitude in the argument list; swapping them would centre the radar
     * on the wrong point.
     */
    public CityLocation(String requestId, String code, String city, double longitude, double latitude) {
        this.requestId = requestId;
        this.code = code;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
