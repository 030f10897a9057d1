package co.dorvevio.tingkeling.wxapi;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * WeChat's reply to the code exchange: its access_token and openid go on to the user info request;
 * a failed exchange closes the WeChat screen.
 */
class AccessTokenCallback implements Callback {
    final WXEntryActivity activity;

    AccessTokenCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        activity.finish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject reply = new JSONObject(response.body().string());
            activity.fetchUserInfo(reply.getString("access_token"), reply.getString("openid"));
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }
}
