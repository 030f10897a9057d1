/*
 * Fetches the alerts in force with Retrofit's asynchronous enqueue and reports to the view given
 * at construction. A 2xx answer passes its body on, while a non-2xx status and a transport failure
 * both end in onRequestFailed with no detail.
 */
package com.weather.spt.presenter;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.AlertInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/** Loads the alerts in force from the server for the active-alert screen. */
public class AlertInfoPresenter {

    /** The server's list of the alerts in force. */
    interface ActiveAlertApi {
        @GET("alert/active")
        Call<List<AlertInfo>> queryActiveAlerts();
    }

    private final AlertInfoView view;

    public AlertInfoPresenter(AlertInfoView view) {
        this.view = view;
    }

    public void loadAlerts() {
        ApiClient.getRetrofit().create(ActiveAlertApi.class).queryActiveAlerts().enqueue(new Callback<List<AlertInfo>>() {
            @Override
            public void onResponse(Call<List<AlertInfo>> call, Response<List<AlertInfo>> response) {
                // Retrofit delivers HTTP error statuses to onResponse rather than onFailure, so
                // isSuccessful (200–299) separates them here.
                if (response.isSuccessful()) {
                    view.onAlertsLoaded(response.body());
                } else {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<List<AlertInfo>> call, Throwable t) {
                view.onRequestFailed();
            }
        });
    }
}
