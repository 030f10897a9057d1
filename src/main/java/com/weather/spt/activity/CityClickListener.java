package com.weather.spt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A tapped area opens its alert types and levels for editing; the choice comes back as 2202 under
 * request 2200 and is stored like an added area.
 */
class CityClickListener implements AdapterView.OnItemClickListener {
    final NotificationSettingActivity activity;

    CityClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AlertTypeSetActivity.class);
        intent.putStringArrayListExtra("cityAlert", new ArrayList<>(activity.parseAlertData(position)));
        intent.putExtra("areaCode", Integer.parseInt(activity.warningList.get(position).getArea_code()));
        intent.putExtra("requestCode", 2200);
        activity.startActivityForResult(intent, 2200);
    }
}
