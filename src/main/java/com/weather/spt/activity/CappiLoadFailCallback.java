/*
 * Logs the URI of each radar image that fails to load, under the tag AmapErr. All other loader
 * events keep the empty defaults of SimpleImageLoadingListener.
 */
package com.weather.spt.activity;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Radar images loaded outside the animation mode: only a failure is noted.
 */
class CappiLoadFailCallback extends SimpleImageLoadingListener {
    final GaoRatiaMapActivity activity;

    CappiLoadFailCallback(GaoRatiaMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.e("AmapErr", "雷达图加载失败: " + imageUri);
    }
}
