/*
 * Keeps the row position, setting id and area code of the deletion. On failure the retry dialog
 * gets these back with the DELETE action, so the same request can be sent again. On success an
 * Area tagged "DeleteForClient" goes to the default EventBus, and then the settings are fetched
 * again.
 */
package com.weather.spt.activity;

import com.weather.spt.bean.BaseBean;
import com.weather.spt.db.Area;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to deleting one area's setting: the deletion is posted (as adding one posts "AddForClient")
 * and the settings are read back; else a retry dialog.
 */
class AlarmDeleteCallback implements Callback<BaseBean> {
    final NotificationSettingActivity activity;
    /**
     * Row of the deleted setting, passed back to the retry dialog.
     */
    private final int position;
    private final int id;
    private final String areaCode;

    AlarmDeleteCallback(NotificationSettingActivity activity, int position, int id, String areaCode) {
        this.activity = activity;
        this.position = position;
        this.id = id;
        this.areaCode = areaCode;
    }

    @Override
    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        activity.dismissProgressDialog();
        if (response.body() != null && response.body().getStatus() == 0) {
            Area area = new Area();
            area.setAreaCode(areaCode);
            area.setSetting("DeleteForClient");
            // Posted before the reload starts, so subscribers hear of the removal even if the
            // reload later fails.
            EventBus.getDefault().post(area);
            activity.queryAlertSettings();
        } else {
            // The 0 fills the slot where AlarmStatusCallback passes its on/off status.
            activity.showRetryDialog(position, response.body() == null ? "删除预警设置失败" : response.body().getDesc(),
                    0, id, RetryDialogListener.DELETE);
        }
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        activity.dismissProgressDialog();
        activity.showRetryDialog(position, "网络请求错误,请重试", 0, id, RetryDialogListener.DELETE);
    }
}
