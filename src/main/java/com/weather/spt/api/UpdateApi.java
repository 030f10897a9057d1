package com.weather.spt.api;

import com.weather.spt.bean.UpdateInfo;

import retrofit2.http.GET;
import rx.Observable;

/** The latest version of the app the server offers. */
public interface UpdateApi {

    @GET("update/check")
    Observable<UpdateInfo> checkUpdate();
}
