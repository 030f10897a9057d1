package co.dorvevio.tingkeling.wxapi;

import android.content.Intent;

import com.weather.spt.activity.TransitActivity;
import com.weather.spt.app.AppState;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * WeChat's user info: to bind it to the signed-in account (isLoginAuth) it is left in
 * AppState.loginData; to sign in with it, it goes to TransitActivity as "data" and is kept in
 * AppState.registerJson for a mobile binding. Either way TransitActivity carries on.
 */
class UserInfoCallback implements Callback {
    final WXEntryActivity activity;

    UserInfoCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        activity.finish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String userInfo = response.body().string();
        Intent intent = new Intent(activity, TransitActivity.class);
        if (WXEntryActivity.isLoginAuth) {
            AppState.loginData = userInfo;
        } else {
            AppState.registerJson = userInfo;
            intent.putExtra("data", userInfo);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
