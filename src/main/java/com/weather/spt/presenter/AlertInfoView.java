package com.weather.spt.presenter;

import com.weather.spt.bean.AlertInfo;

import java.util.List;

/** The screen told of the alerts in force, or of a failed request. */
public interface AlertInfoView {

    void onAlertsLoaded(List<AlertInfo> alerts);

    void onRequestFailed();
}
