/*
 * Supplies the rows of the notification setting list. Each row shows an area name and a switch
 * that is checked when that item's status is 1. Each switch is enabled only while the cached alert
 * push status is 1, so turning off the overall push setting locks every row. Toggling a switch
 * goes to NotificationSwitchListener with that row's position.
 */
package com.weather.spt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.WarningInformationQuery;

import java.util.List;

class NotificationSettingAdapter extends BaseAdapter {

    final NotificationSettingActivity activity;

    List<WarningInformationQuery.ListBean> items;
    private LayoutInflater inflater;

    public NotificationSettingAdapter(NotificationSettingActivity activity, Context context, List items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read their data from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View view = inflater.inflate(R.layout.item_notification, parent, false);
        TextView item_content = (TextView) view.findViewById(R.id.item_content);
        Switch notification_switch = (Switch) view.findViewById(R.id.notification_switch);
        item_content.setText(items.get(position).getArea_name());
        notification_switch.setChecked(items.get(position).getStatus() == 1);
        notification_switch.setEnabled(AppState.alertCache.getAlarm_push_status() == 1);
        // The listener is attached after setChecked, so setting the first state does not fire it.
        notification_switch.setOnCheckedChangeListener(new NotificationSwitchListener(this, position));
        return view;
    }
}
