package com.amap.api.maps;

import android.location.Location;

/** Stand-in for AMap's LocationSource: what the map calls to get the user's location. */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
