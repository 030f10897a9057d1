package com.weather.spt.activity;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Test helper: a signed-in user (TestAccounts) and the home and cities the stub server keeps for it. */
final class PlaceTestUser {

    private PlaceTestUser() {
    }

    private static JsonObject get(String path) throws Exception {
        Request request = new Request.Builder().url(TestServer.url() + path).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** {user id, token} of a new user, signed in as the login screen keeps one. */
    static String[] user(Context context, String mobile) throws Exception {
        JsonObject login = TestAccounts.signIn(context, mobile);
        return new String[]{login.get("user_id").getAsString(), login.get("token").getAsString()};
    }

    /** The user's home as the server keeps it. */
    static JsonObject home(String[] user) throws Exception {
        return get("user/homeschool?user_id=" + user[0] + "&token=" + user[1])
                .getAsJsonObject("data").getAsJsonArray("home").get(0).getAsJsonObject();
    }

    /** The user's cities as the server keeps them. */
    static JsonArray cities(String[] user) throws Exception {
        return get("city/list?user_id=" + user[0]).getAsJsonArray("list");
    }
}
