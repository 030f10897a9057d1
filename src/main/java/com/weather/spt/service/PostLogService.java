/*
 * A single static call builds the request and enqueues it, so the caller returns at once and
 * neither an HTTP error nor a network failure reaches it.
 */
package com.weather.spt.service;

import android.content.Context;
import android.util.Log;

import com.weather.spt.api.ApiService;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.BaseBean;
import com.weather.spt.bean.LogsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts a usage-log entry to the server in the background; the answer is only logged. */
public class PostLogService {

    public static void postLog(Context context, LogsBean log) {
        ApiClient.getRetrofit().create(ApiService.class).postLog(log).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Every HTTP reply lands here, error codes included; a 500, for example, is logged
                // as "log sent: 500".
                Log.i("PostLogService", "log sent: " + response.code());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // Network or conversion failures only produce a warning, and the entry is not sent
                // again.
                Log.w("PostLogService", "log not sent: " + t);
            }
        });
    }
}
