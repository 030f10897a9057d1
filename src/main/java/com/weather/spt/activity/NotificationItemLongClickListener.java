/*
 * On a long press of a notification row, shows a dialog that asks to confirm deletion. Cancel only
 * closes the dialog. Confirm passes the pressed row's position to NotificationDeleteClickListener.
 */
package com.weather.spt.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.weather.app.R;

class NotificationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotificationSettingActivity activity;

    NotificationItemLongClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView tv_content = new TextView(activity);
        tv_content.setText(activity.getString(R.string.delete_tips));
        tv_content.setTextSize(18);
        // Pads the message view by 80 on the left and 60 on top, with no spacing on the right or
        // bottom.
        builder.setView(tv_content, 80, 60, 0, 0);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.setPositiveButton(activity.getString(R.string.confirm), new NotificationDeleteClickListener(this, position));
        builder.show();
        // Returning true marks the long press as consumed.
        return true;
    }

}
