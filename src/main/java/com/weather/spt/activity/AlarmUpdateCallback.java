/*
 * Keeps the row and the two ids the update was sent with, so that on any failure the retry dialog
 * can resend it with the UPDATE action. Success only dismisses the progress and reads the settings
 * back, so the list refreshes from the server.
 */
package com.weather.spt.activity;

import com.weather.spt.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to switching one area's pushes (setting id, status 1|0): the settings are read back, else a retry dialog. */
class AlarmUpdateCallback implements Callback<BaseBean> {
    final NotificationSettingActivity activity;
    private final int position;
    private final int alarmLevelId;
    private final int alertTypeId;

    AlarmUpdateCallback(NotificationSettingActivity activity, int position, int alarmLevelId, int alertTypeId) {
        this.activity = activity;
        this.position = position;
        this.alarmLevelId = alarmLevelId;
        this.alertTypeId = alertTypeId;
    }

    @Override
    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        activity.dismissProgressDialog();
        if (response.body() != null && response.body().getStatus() == 0) {
            activity.queryAlertSettings();
        } else {
            // The ids fill the dialog's two numeric slots in the order given, level first and then
            // type.
            activity.showRetryDialog(position, response.body() == null ? "更新预警设置失败" : response.body().getDesc(),
                    alarmLevelId, alertTypeId, RetryDialogListener.UPDATE);
        }
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        activity.dismissProgressDialog();
        activity.showRetryDialog(position, "网络请求错误,请重试", alarmLevelId, alertTypeId, RetryDialogListener.UPDATE);
    }
}
