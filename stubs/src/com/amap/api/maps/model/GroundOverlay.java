package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's GroundOverlay: an image laid over a box of the map. */
public final class GroundOverlay {

    private final LatLngBounds bounds;
    private final BitmapDescriptor image;
    private final float transparency;
    private final List<GroundOverlay> map;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> map) {
        this.bounds = options.bounds;
        this.image = options.image;
        this.transparency = options.transparency;
        this.map = map;
    }

    /** Takes the overlay off the map. */
    public void remove() {
        map.remove(this);
    }
}
