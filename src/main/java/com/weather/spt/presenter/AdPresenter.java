package com.weather.spt.presenter;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.data.WeatherView;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The server's pictures: the splash ads for the main screen (an AdsCallback) and a weather page's
 * background for its weather text (a WeatherView). Answers on the main thread.
 */
public class AdPresenter {

    interface AdApi {
        @GET("ads")
        Observable<ResponseBody> ads();

        @GET("background")
        Observable<ResponseBody> background(@Query("sk_s") String skS, @Query("type") int type, @Query("size") int size);
    }

    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    /** {update_time, ads:[{img_url, click_url}]} to the AdsCallback. */
    public Subscription loadAds() {
        final AdsCallback callback = (AdsCallback) view;
        return request(ApiClient.getRetrofit().create(AdApi.class).ads(), new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                callback.onAdsLoaded(json);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onAdsError(throwable);
            }
        });
    }

    /** {data:[{url, update_time}]}, the background picture for the weather text, to the WeatherView. */
    public Subscription loadAd(String skS, int type, int size) {
        final WeatherView weatherView = (WeatherView) view;
        return request(ApiClient.getRetrofit().create(AdApi.class).background(skS, type, size), new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                weatherView.onBackgroundLoaded(json);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                weatherView.onBackgroundError(throwable);
            }
        });
    }

    private static Subscription request(Observable<ResponseBody> call, Action1<JSONObject> onNext, Action1<Throwable> onError) {
        return AddHomePresenter.json(call).subscribe(onNext, onError);
    }
}
