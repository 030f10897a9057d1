/*
 * Runs when the user confirms the delete dialog raised by a long press on a notification area row,
 * and hands that row's setting to the activity.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;

import com.weather.spt.bean.WarningInformationQuery;

/** Confirmed delete of the long-pressed area's setting. */
class NotificationDeleteClickListener implements DialogInterface.OnClickListener {
    final NotificationItemLongClickListener listener;
    private final int position;

    NotificationDeleteClickListener(NotificationItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is read only at confirmation, so it is whatever warningList holds at this
        // position when the button is pressed.
        WarningInformationQuery.ListBean item = listener.activity.warningList.get(position);
        listener.activity.deleteAlarmSetting(item.getId(), item.getArea_code(), position);
    }
}
