/*
 * Reissues one of NotificationSettingActivity's server requests when the user taps retry in its
 * error dialog, using the arguments captured when the dialog was built.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;

/** Retry in NotificationSettingActivity's error dialog: sends the failed request (dialogType) again. */
class RetryDialogListener implements DialogInterface.OnClickListener {
    /**
     * Request types that select which call onClick repeats; any other value only dismisses the
     * dialog.
     */
    static final int QUERY = 1;
    static final int PUSH_STATUS = 2;
    static final int UPDATE = 3;
    static final int DELETE = 4;

    final NotificationSettingActivity activity;
    private final int position;
    private final int code;
    private final int alertTypeId;
    private final int dialogType;

    RetryDialogListener(NotificationSettingActivity activity, int position, int code, int alertTypeId, int dialogType) {
        this.activity = activity;
        this.position = position;
        this.code = code;
        this.alertTypeId = alertTypeId;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed first in every case, including an unmatched dialogType.
        dialog.dismiss();
        switch (dialogType) {
            case QUERY:
                activity.queryAlertSettings();
                break;
            case PUSH_STATUS:
                activity.setPushStatus(code);
                break;
            case UPDATE:
                activity.updateAlarmSetting(position, alertTypeId, code);
                break;
            case DELETE:
                // Here alertTypeId carries the setting's id, and position must still index
                // warningList to supply the area code.
                activity.deleteAlarmSetting(alertTypeId, activity.warningList.get(position).getArea_code(), position);
                break;
            default:
                break;
        }
    }
}
