package com.weather.spt.activity;

import com.weather.spt.util.XmlDataParser;

/** Reads the provinces off the main thread, then has the place search show them (message 101). */
class LoadPlacesRunnable implements Runnable {
    final PlaceSearchActivity activity;

    LoadPlacesRunnable(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.provinces = XmlDataParser.getProvinceList(activity.getApplication());
        activity.handler.sendEmptyMessage(101);
    }
}
