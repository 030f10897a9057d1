/*
 * Sends each city request with one shared OkHttp client and tags it with a number that picks the
 * callback pair: 0 for the list, 1 for add, 2 for delete. The body is parsed into a CityManageBean
 * with Gson on OkHttp's thread, and the result or failure is posted to the main looper, where
 * done() or failed() chooses the method. The callback is read when the post runs, so it may be set
 * or replaced after sending; with none set, answers are dropped.
 */
package com.weather.spt.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.bean.CityManageBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/** The signed-in user's city list on the server: query, add, delete. Answers on the main thread. */
public class CityQueryPresenter {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CityManageCallback callback;

    public void setCallback(CityManageCallback callback) {
        this.callback = callback;
    }

    /** The user's cities: {status, list: [{id, area_code}]}. */
    public void queryCityList(String userId) {
        // The Request builder makes a GET when no body is set; userId is appended to the URL as
        // given.
        send(new Request.Builder().url(ApiUrls.BASE_URL + "city/list?user_id=" + userId).build(), 0);
    }

    /** Adds a city ({user_id, token, client_id, area_code}): {status, id}. */
    public void addCity(JSONObject params) {
        send(post("city/add", params), 1);
    }

    /** Deletes a city row ({user_id, token, client_id, id}): {status, desc}. */
    public void manageCity(JSONObject params) {
        send(post("city/delete", params), 2);
    }

    private Request post(String path, JSONObject params) {
        // The JSONObject's toString() text is the POST body, sent with the JSON UTF-8 media type.
        return new Request.Builder().url(ApiUrls.BASE_URL + path).post(RequestBody.create(JSON, params.toString())).build();
    }

    private void send(Request request, final int call) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failed(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    // Every HTTP status is parsed the same way. A Gson syntax error is a
                    // RuntimeException, so it reaches failed() under the same tag.
                    final CityManageBean bean = new Gson().fromJson(response.body().string(), CityManageBean.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            done(call, bean);
                        }
                    });
                } catch (final RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            failed(call, e);
                        }
                    });
                }
            }
        });
    }

    private void done(int call, CityManageBean bean) {
        if (callback == null) return;
        // Any tag other than 0 or 1 falls through to the delete methods, so manageCity's tag 2
        // ends in onCityManageResult or onCityManageFailed.
        if (call == 0) callback.onCityListLoaded(bean);
        else if (call == 1) callback.onAddCityResult(bean);
        else callback.onCityManageResult(bean);
    }

    private void failed(int call, Throwable e) {
        if (callback == null) return;
        if (call == 0) callback.onQueryFailed(e);
        else if (call == 1) callback.onAddCityFailed(e);
        else callback.onCityManageFailed(e);
    }
}
