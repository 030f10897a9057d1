/*
 * Immutable wrapper for the same data Bundle that RefreshHandler also puts into
 * WeatherLiveAboveEvent.
 */
package com.weather.spt.event;

import android.os.Bundle;

/** The live-weather details' display bundle. */
public class WeatherLiveBelowEvent {

    private final Bundle bundle;

    public WeatherLiveBelowEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
