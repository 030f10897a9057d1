package com.amap.api.maps.model;

/** Stand-in for AMap's GroundOverlay: an image laid over a box of the map. */
public final class GroundOverlay {

    private final LatLngBounds bounds;
    private final BitmapDescriptor image;
    private final float transparency;

    public GroundOverlay(GroundOverlayOptions options) {
        this.bounds = options.bounds;
        this.image = options.image;
        this.transparency = options.transparency;
    }
}
