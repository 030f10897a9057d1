/*
 * Wraps three Retrofit calls on AreaApi for a weather page. Both createRequest overloads report to
 * the HomeWeatherFragment3 given to the constructor. send() reports to no view, so it is the only
 * method that works with the no-argument constructor. All three calls subscribe on the io
 * scheduler and observe on the main thread. Each returns its Subscription, so the caller can
 * unsubscribe when the page goes away.
 */
package com.weather.spt.presenter;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.BaseBean;
import com.weather.spt.bean.StopClassBean;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;
import com.weather.spt.event.TkCodeEvent;
import com.weather.spt.fragment.HomeWeatherFragment3;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A weather page's requests: its weather (by area code, with the coordinates of the home page, a home
 * or a school) and its stop-class news; and, for the main screen, the followed area codes sent to
 * the server so pushes can follow them. Answers on the main thread.
 */
public class AreaSender {

    interface AreaApi {
        @GET("weather")
        Observable<WeatherBean> weather(@Query("areacode") String areaCode, @Query("lng") String lng, @Query("lat") String lat);

        @GET("stopclass")
        Observable<StopClassBean> stopClass(@Query("areacode") String areaCode);

        @POST("area/sync")
        Observable<BaseBean> sync(@Body JSONObject areas);
    }

    /**
     * This stays null when the no-argument constructor is used; only send() is usable then.
     */
    private HomeWeatherFragment3 view;

    public AreaSender() {
    }

    public AreaSender(HomeWeatherFragment3 view) {
        this.view = view;
    }

    private static AreaApi api() {
        return ApiClient.getRetrofit().create(AreaApi.class);
    }

    /** The page's weather (an answer without rows is an error); empty lng/lat are left out of the request. */
    public Subscription createRequest(String areaCode, String lng, String lat) {
        // Retrofit leaves out a @Query parameter whose value is null, so emptyToNull turns a page
        // without coordinates into a request carrying only areacode.
        return api().weather(areaCode, emptyToNull(lng), emptyToNull(lat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeatherBean>() {
                    @Override
                    public void call(WeatherBean weather) {
                        // The view gets error code 1 for an answer that has no rows and code 0 for
                        // a failed request, which lets it tell the two apart.
                        if (weather.getRows() == null || weather.getRows().isEmpty()) {
                            view.onNetworkError(1, new IllegalStateException("no weather for " + areaCode));
                        } else {
                            view.onWeatherLoaded(weather, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onNetworkError(0, throwable);
                    }
                });
    }

    /** The page's stop-class news; a school page also tells every page its stop-class code. */
    public Subscription createRequest(String areaCode) {
        return api().stopClass(areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StopClassBean>() {
                    @Override
                    public void call(StopClassBean stopClass) {
                        view.onStopClassLoaded(stopClass);
                        // The news is handed to the view first. The code is posted on the default
                        // EventBus only when the answer and the page's area both exist and the
                        // area's type is 300; any TkCodeEvent subscriber receives it.
                        Area area = view.getArea();
                        if (stopClass != null && area != null && area.getAreaType() == 300) {
                            EventBus.getDefault().post(new TkCodeEvent(stopClass.getTk_code()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onRequestError(1, throwable);
                    }
                });
    }

    /** Sends the followed area codes ({client_id, user_id, area_codes}); the answer is not used. */
    public Subscription send(List<Area> areas) {
        // One code is added per Area, in list order, with duplicates kept; an empty list sends an
        // empty array. A JSON error is only printed, and the partly filled body is still sent.
        JSONObject body = new JSONObject();
        try {
            JSONArray codes = new JSONArray();
            for (Area area : areas) {
                codes.put(area.getAreaCode());
            }
            // The device id and the stored "userId" are read through the application context, not
            // the page's, so send() needs no view.
            body.put("client_id", CommonUtils.getDeviceId(WeatherApplication.getContext()));
            body.put("user_id", SpUtils.getString("userId", WeatherApplication.getContext()));
            body.put("area_codes", codes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api().sync(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    // Success does nothing with the answer, and failures are only printed, so a
                    // sync that fails is never retried here.
                    @Override
                    public void call(BaseBean result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Both null and "" become null. Any other string passes unchanged, including one made only of
     * spaces.
     */
    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
