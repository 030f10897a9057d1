package com.weather.spt.activity;

import com.weather.spt.util.XmlDataParser;

/**
 * Reads the provinces and their cities for the profile editor off the main thread, then tells its
 * handler (message 101) to build the province menu.
 */
class LoadUserInfoRunnable implements Runnable {
    final PersonalEditActivity activity;

    LoadUserInfoRunnable(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.provinces = XmlDataParser.loadProvinces(activity);
        activity.handler.sendEmptyMessage(101);
    }
}
