package com.weather.spt.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weather.spt.app.WeatherApplication;

/**
 * Registered by the application; MainActivity attaches itself on create and detaches on destroy,
 * which is when the "main screen is alive" flag goes back to false.
 */
public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /** MainActivity announces itself as it starts; it has already raised the flag. */
    public void attach(Activity activity) {
    }

    public void detach() {
        WeatherApplication.isMainActive = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
