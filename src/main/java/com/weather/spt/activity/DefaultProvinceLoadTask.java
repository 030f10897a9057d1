package com.weather.spt.activity;

import com.weather.spt.util.XmlDataParser;

/** Reads the default province off the main thread, for the "+" (add an area) button. */
class DefaultProvinceLoadTask implements Runnable {
    final NotificationSettingActivity activity;

    DefaultProvinceLoadTask(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedProvince = XmlDataParser.findDefaultProvince(activity);
    }
}
