package com.weather.spt.activity;

import android.widget.CompoundButton;

/** One area's switch: stores that area's push status (1 on, 0 off) on the server. */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSettingAdapter adapter;
    private final int position;

    NotificationSwitchListener(NotificationSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.activity.updateAlarmSetting(position, adapter.items.get(position).getId(), isChecked ? 1 : 0);
    }
}
