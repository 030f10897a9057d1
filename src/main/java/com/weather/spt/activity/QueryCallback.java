/*
 * Handles the answer to the warning-settings query: on success it caches the list app-wide and
 * redraws the screen, and on any failure it offers a retry of the same query.
 */
package com.weather.spt.activity;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.WarningInformationQuery;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The user's warning settings from the server: kept app-wide and shown; else a retry dialog. */
class QueryCallback implements Callback<WarningInformationQuery> {
    final NotificationSettingActivity activity;

    QueryCallback(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WarningInformationQuery> call, Response<WarningInformationQuery> response) {
        // The progress dialog closes first on every path, success or failure.
        activity.dismissProgressDialog();
        // Only a non-null body with status 0 counts as success; anything else goes to the retry
        // dialog.
        if (response.body() != null && response.body().getStatus() == 0) {
            AppState.alertCache = response.body();
            activity.warningList = AppState.alertCache.getList();
            activity.setupViews();
        } else {
            // A null body gets a fixed message, otherwise the server's description is shown; QUERY
            // makes retry rerun the query.
            activity.showRetryDialog(-1, response.body() == null ? "查询预警设置失败" : response.body().getDesc(),
                    0, 0, RetryDialogListener.QUERY);
        }
    }

    @Override
    public void onFailure(Call<WarningInformationQuery> call, Throwable t) {
        activity.dismissProgressDialog();
        activity.showRetryDialog(-1, "网络请求错误,请重试", 0, 0, RetryDialogListener.QUERY);
    }
}
