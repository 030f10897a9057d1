package com.weather.spt.adapter;

import android.content.Intent;
import android.view.View;

import com.weather.spt.bean.AlertInfo;

import java.io.Serializable;
import java.util.List;

/** A tapped area opens the details of that area's alerts, as they came from the server. */
class AlertDetailClickHandler implements View.OnClickListener {
    final CityAlertAdapter adapter;
    private final List<AlertInfo> alertInfos;

    AlertDetailClickHandler(CityAlertAdapter adapter, List<AlertInfo> alertInfos) {
        this.adapter = adapter;
        this.alertInfos = alertInfos;
    }

    @Override
    public void onClick(View v) {
        // Named, not referenced: the detail screen is built together with the main screen it returns to.
        Intent intent = new Intent().setClassName(v.getContext(), "com.weather.spt.activity.AlertInfoDetailActivity");
        intent.putExtra("alertInfo", (Serializable) alertInfos);
        intent.putExtra("isAttachHttp", true);
        v.getContext().startActivity(intent);
    }
}
