package com.weather.spt.activity;

import com.weather.spt.bean.AlertInfo;
import com.weather.spt.util.XmlDataParser;

import java.util.List;

/** Groups the loaded alerts by city off the main thread, then has the list shown (101), or the none tip (202). */
class AlertLoadTask implements Runnable {
    final AlertInfoActivity activity;
    private final List<AlertInfo> alerts;

    AlertLoadTask(AlertInfoActivity activity, List<AlertInfo> alerts) {
        this.activity = activity;
        this.alerts = alerts;
    }

    @Override
    public void run() {
        activity.alertMap = XmlDataParser.groupAlertsByCity(activity, alerts, activity.areaQueue);
        activity.handler.sendEmptyMessage(activity.alertMap.isEmpty() ? 202 : 101);
    }
}
