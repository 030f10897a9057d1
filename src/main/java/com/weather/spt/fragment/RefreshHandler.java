/*
 * Handler bound to the main looper, so bindData runs on the UI thread even when WeatherBundleTask
 * sends the message from a pool thread.
 */
package com.weather.spt.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weather.spt.event.WeatherLiveAboveEvent;
import com.weather.spt.event.WeatherLiveBelowEvent;

/** Shows the display bundle WeatherBundleTask built: the live conditions card and the air quality panel. */
class RefreshHandler extends Handler {
    final HomeWeatherFragment3 fragment;

    RefreshHandler(HomeWeatherFragment3 fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops the message when the page's views are not built yet or no weather has loaded.
        if (fragment.liveAboveLayout == null || fragment.weatherBean == null) {
            return;
        }
        // Both events are built from the same Bundle, so the header and the details show the same
        // snapshot.
        fragment.liveAboveLayout.bindData(new WeatherLiveAboveEvent(msg.getData(), fragment.weatherBean, fragment.area));
        fragment.liveBelowLayout.bindData(new WeatherLiveBelowEvent(msg.getData()));
    }
}
