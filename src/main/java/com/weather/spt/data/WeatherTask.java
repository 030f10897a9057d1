package com.weather.spt.data;

import android.os.AsyncTask;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.presenter.WeatherCacheListener;

/**
 * Reads (mode 0) or writes (mode 1) an area's weather in the cache off the main thread; a read
 * hands its result, null when nothing is cached, to the listener.
 */
public class WeatherTask extends AsyncTask<Void, Void, WeatherBean> {

    private final int mode;
    private final String areaCode;
    private final WeatherCache cache;
    private final WeatherBean weather;
    private WeatherCacheListener listener;

    public WeatherTask(int mode, String areaCode, WeatherCache cache) {
        this(mode, areaCode, cache, null);
    }

    public WeatherTask(int mode, String areaCode, WeatherCache cache, WeatherBean weather) {
        this.mode = mode;
        this.areaCode = areaCode;
        this.cache = cache;
        this.weather = weather;
    }

    public void setListener(WeatherCacheListener listener) {
        this.listener = listener;
    }

    @Override
    protected WeatherBean doInBackground(Void... voids) {
        if (mode == 1) {
            cache.put(areaCode, weather);
            return weather;
        }
        return cache.get(areaCode);
    }

    @Override
    protected void onPostExecute(WeatherBean result) {
        if (mode == 0 && listener != null) {
            listener.onCacheLoaded(result);
        }
    }
}
