/*
 * GroundOverlay here copies the bounds, image and transparency but never reads the anchor.
 */
package com.amap.api.maps.model;

/** Stand-in for AMap's GroundOverlayOptions: the image, box, anchor and transparency of an overlay. */
public final class GroundOverlayOptions {

    float anchorU = 0.5f, anchorV = 0.5f;
    float transparency;
    LatLngBounds bounds;
    BitmapDescriptor image;

    public GroundOverlayOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }
}
