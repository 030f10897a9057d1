/*
 * Retrofit callback that puts a successful reply into AppState.alertCache.
 */
package com.weather.spt.activity;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.WarningInformationQuery;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Keeps the user's warning settings read by AlertTypeSetActivity.fetchUserAlerts. */
class FetchAlertsCallback implements Callback<WarningInformationQuery> {
    final AlertTypeSetActivity activity;

    FetchAlertsCallback(AlertTypeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WarningInformationQuery> call, Response<WarningInformationQuery> response) {
        // Only a non-null body with status 0 replaces the cache. An empty body or a non-zero
        // status leaves the previous value in place.
        if (response.body() != null && response.body().getStatus() == 0) {
            AppState.alertCache = response.body();
        }
    }

    @Override
    public void onFailure(Call<WarningInformationQuery> call, Throwable t) {
        // A request failure is only printed, so the cache also keeps its old value then.
        t.printStackTrace();
    }
}
