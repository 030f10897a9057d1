/*
 * Reads the sign-in flag, user id and token from SpUtils through the application context. When
 * signed in, it asks the server for the user's home and schools through Retrofit. The call runs on
 * the io scheduler, and the callback is called on the main thread only for a non-null reply with
 * status 0 and data. Any other reply, and every failure, leaves the callback uncalled; failures
 * are only printed.
 */
package com.weather.spt.presenter;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.util.SpUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the signed-in user's home and children's schools from the server for the main screen's
 * pages; nothing is asked when no one is signed in.
 */
public class HomeSchoolLoader {

    interface HomeSchoolApi {
        @GET("user/homeschool")
        Observable<UserHomeAndChildSchool> query(@Query("user_id") String userId, @Query("token") String token);
    }

    /** Told the user's home and schools (status 0 only). */
    public interface Callback {
        void onHomeSchoolLoaded(UserHomeAndChildSchool userHomeAndChildSchool);
    }

    public static void load(final Callback callback) {
        // isLogin defaults to false, so on a device that has never signed in this returns with no
        // request and no callback.
        if (!SpUtils.getBoolean("isLogin", false, WeatherApplication.getContext())) {
            return;
        }
        // The user id and token are read at each call, so a load after a new sign-in uses the new
        // account.
        ApiClient.getRetrofit().create(HomeSchoolApi.class)
                .query(SpUtils.getString("userId", WeatherApplication.getContext()),
                        SpUtils.getString("token", WeatherApplication.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserHomeAndChildSchool>() {
                    @Override
                    public void call(UserHomeAndChildSchool result) {
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            callback.onHomeSchoolLoaded(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
