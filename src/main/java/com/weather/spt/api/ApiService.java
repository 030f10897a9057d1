package com.weather.spt.api;

import com.weather.spt.bean.BaseBean;
import com.weather.spt.bean.LogsBean;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** The app server's push registration, feedback and usage-log calls. Replies: status (0 = done), desc. */
public interface ApiService {

    @POST("push/register")
    Observable<BaseBean> registerPush(@Body JSONObject registration);

    @POST("feedback")
    Observable<BaseBean> postFeedback(@Body JSONObject feedback);

    @POST("log")
    Call<BaseBean> postLog(@Body LogsBean log);
}
