/*
 * Handles the server's answer to saving a new area warning setting; success starts a fresh
 * settings query so the list redraws from server data.
 */
package com.weather.spt.activity;

import com.weather.spt.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to adding an area's setting: the settings are read back, else the server's reason is shown. */
class UploadWarningCallback implements Callback<BaseBean> {
    final NotificationSettingActivity activity;

    UploadWarningCallback(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        // Progress closes before either outcome is shown.
        activity.dismissProgressDialog();
        if (response.body() != null && response.body().getStatus() == 0) {
            activity.queryAlertSettings();
        } else {
            // The final argument 0 is none of RetryDialogListener's request types.
            activity.showRetryDialog(-1, response.body() == null ? "保存预警失败" : response.body().getDesc(), 0, 0, 0);
        }
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        activity.dismissProgressDialog();
        activity.showRetryDialog(-1, "网络请求错误", 0, 0, 0);
    }
}
