package com.weather.spt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weather.spt.bean.AlertInfo;

/** A tapped alert opens its meaning, looked up by its code (alert type + category, e.g. "211B34"). */
class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final AlertInfoDetailActivity activity;

    AlertItemClickListener(AlertInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertInfo info = activity.alertInfoList.get(position);
        activity.loadAlertMean(info.getAlertType() + info.getCategory(), info);
    }
}
