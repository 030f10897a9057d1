/*
 * Builds a GET on BASE_URL + "weather" for one Area, sends it with a shared OkHttp client and
 * parses the body into a WeatherBean with Gson. Each outcome is posted through a main-looper
 * Handler, and each posted task reads the listener when it runs, so answers that arrive after
 * release() are dropped. A placeholder area is answered at once, on the caller's thread, without a
 * request.
 */
package com.weather.spt.presenter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the weather of one followed place for the place manager (area code, and the coordinates of
 * a home or school). An empty slot is reported as such. Answers on the main thread until release().
 */
public class AreaPresenter {
    /**
     * A single static client is shared by all instances, so they reuse its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AreaLoadListener listener;

    public AreaPresenter(AreaLoadListener listener, Application application) {
        this.listener = listener;
    }

    public void loadWeather(final Area area) {
        if (area.isPlaceholderArea()) {
            listener.onAddPlaceholder();
            return;
        }
        HttpUrl.Builder url = HttpUrl.get(ApiUrls.BASE_URL + "weather").newBuilder()
                .addQueryParameter("areacode", area.getAreaCode());
        // Coordinates are sent only as a pair. For example, lng "116.4" with lat null sends
        // areacode alone.
        if (area.getLng() != null && area.getLat() != null) {
            url.addQueryParameter("lng", area.getLng()).addQueryParameter("lat", area.getLat());
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failed(area, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final WeatherBean bean = new Gson().fromJson(response.body().string(), WeatherBean.class);
                    // A null bean, or one with no rows, counts as a failure. The exception is
                    // caught below and reported through onLoadError, just like a network error.
                    if (bean == null || bean.getRows() == null || bean.getRows().isEmpty()) {
                        throw new IllegalStateException("no weather for " + area.getAreaCode());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked inside the posted task rather than before
                            // posting, because release() may run between the two.
                            if (listener != null) listener.onWeatherLoaded(area, bean);
                        }
                    });
                } catch (final RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            failed(area, e);
                        }
                    });
                }
            }
        });
    }

    private void failed(Area area, Throwable e) {
        if (listener != null) listener.onLoadError(area, e);
    }

    /** Stops answering: the screen is gone. */
    public void release() {
        // Requests in flight are not cancelled; their answers are still posted but find no
        // listener.
        listener = null;
    }
}
