/*
 * Handles a save the same way as AddWarningCallback, but for AlertTypeActivity. Its loading bar is
 * hidden on every outcome, and a success finishes without a result code.
 */
package com.weather.spt.activity;

import android.view.View;
import android.widget.Toast;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to AlertTypeActivity's subscription: saved closes the screen, else the server's reason is shown. */
class AlertCallback implements Callback<BaseBean> {
    final AlertTypeActivity activity;

    AlertCallback(AlertTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        activity.loadingBar.setVisibility(View.GONE);
        if (response.body() != null && response.body().getStatus() == 0) {
            // The cached settings no longer match the server's.
            AppState.alertCache = null;
            Toast.makeText(activity, "预警设置信息保存成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // A failure keeps the screen and its choices so the user can save again; a missing
            // body gets a fixed message.
            Toast.makeText(activity, response.body() == null ? "保存预警失败" : response.body().getDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        // On a network failure the loading bar goes away and the screen stays open.
        activity.loadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, "网络请求错误", Toast.LENGTH_SHORT).show();
    }
}
