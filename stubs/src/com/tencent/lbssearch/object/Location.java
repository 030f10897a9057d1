/*
 * Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch): only the members the app calls.
 * A place's coordinates.
 */
package com.tencent.lbssearch.object;

public class Location {
    public double lat;
    public double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
