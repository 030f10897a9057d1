package com.weather.spt.testing;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weather.spt.util.SpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Accounts made straight on the stub server, for tests whose job starts with a signed-in user. */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** POSTs the JSON body to the stub server's path and returns its reply. */
    public static JsonObject post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(TestServer.url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    public static void register(String mobile, String password) throws IOException {
        post("account/sms?purpose=register", "{\"mobile\":\"" + mobile + "\"}");
        post("account/register", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password
                + "\",\"sms_code\":\"" + TestServer.smsCode(mobile) + "\"}");
    }

    public static JsonObject login(String mobile, String password) throws IOException {
        return post("account/login?mobile=" + mobile, "{\"password\":\"" + password + "\"}");
    }

    /** Registers the mobile, logs in and stores the session as the login screen does; returns the login reply. */
    public static JsonObject signIn(Context context, String mobile) throws IOException {
        register(mobile, "secret1");
        JsonObject reply = login(mobile, "secret1");
        SpUtils.putString("token", reply.get("token").getAsString(), context);
        SpUtils.putString("mobile", mobile, context);
        SpUtils.putBoolean("isLogin", true, context);
        SpUtils.putString("userId", reply.get("user_id").getAsString(), context);
        SpUtils.putString("clientId", "test-device", context);
        return reply;
    }
}
