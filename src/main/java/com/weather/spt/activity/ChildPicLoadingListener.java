/*
 * Hides the loadingProgress spinner of the ChildEditActivity reached through the message handler,
 * whether the photo load ends in success or failure. It never shows the spinner itself.
 */
package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stops the child editor's spinner once the uploaded photo has loaded or failed.
 */
class ChildPicLoadingListener extends SimpleImageLoadingListener {
    /**
     * The activity is reached only through this handler's activity field.
     */
    final ChildEditMessageHandler handler;

    ChildPicLoadingListener(ChildEditMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        handler.activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        handler.activity.loadingProgress.setVisibility(View.GONE);
    }
}
