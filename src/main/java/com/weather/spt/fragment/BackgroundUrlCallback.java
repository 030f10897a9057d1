/*
 * Image loader listener that overrides only the failure callback, so a successful load triggers
 * nothing extra here.
 */
package com.weather.spt.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The fallback background picture failed too: the weather's own picture shows. */
class BackgroundUrlCallback extends SimpleImageLoadingListener {
    final HomeWeatherFragment3 fragment;

    BackgroundUrlCallback(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Skipped once the fragment is detached, since it has no views on screen left to update.
        if (fragment.isAdded()) {
            fragment.loadDefaultBackground();
        }
    }
}
