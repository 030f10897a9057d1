/*
 * Image loader listener created with the update time of the picture being loaded. A successful
 * load saves that time in the preferences. A failed load, if the fragment is still attached, falls
 * back to loadDefaultBackground.
 */
package com.weather.spt.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.util.SpUtils;

/** A new background picture: once shown its change time is kept; if it fails the weather's own picture shows. */
class ImageLoadCallback extends SimpleImageLoadingListener {
    final HomeWeatherFragment3 fragment;
    final String updateTime;

    ImageLoadCallback(HomeWeatherFragment3 fragment, String updateTime) {
        this.fragment = fragment;
        this.updateTime = updateTime;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Written only after the picture actually loads, so a failed load leaves the previously
        // saved time in place. The application context is used because it outlives the fragment.
        SpUtils.putString("background_update_time", updateTime, WeatherApplication.getContext());
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (fragment.isAdded()) {
            fragment.loadDefaultBackground();
        }
    }
}
