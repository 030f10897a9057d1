/*
 * Covers every area at once, so a retry gets position -1 in place of a row and 0 in the id slot,
 * with the PUSH_STATUS action. The requested status goes along so that the retry sends the same
 * switch.
 */
package com.weather.spt.activity;

import com.weather.spt.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to switching all alert pushes on (1) or off (0): the settings are read back, else a retry dialog. */
class AlarmStatusCallback implements Callback<BaseBean> {
    final NotificationSettingActivity activity;
    /**
     * The requested value, 1 for on or 0 for off, kept for the retry.
     */
    private final int status;

    AlarmStatusCallback(NotificationSettingActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        activity.dismissProgressDialog();
        if (response.body() != null && response.body().getStatus() == 0) {
            activity.queryAlertSettings();
        } else {
            activity.showRetryDialog(-1, response.body() == null ? "设置推送开关失败" : response.body().getDesc(),
                    status, 0, RetryDialogListener.PUSH_STATUS);
        }
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        activity.dismissProgressDialog();
        activity.showRetryDialog(-1, "网络请求错误,请重试", status, 0, RetryDialogListener.PUSH_STATUS);
    }
}
