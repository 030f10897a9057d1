/*
 * Ties ChildEditActivity's loadingProgress spinner to one image load: it is shown when loading
 * starts and hidden on success or failure.
 */
package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the child editor's spinner while the child's saved photo loads.
 */
class ChildLogoLoadListener extends SimpleImageLoadingListener {
    final ChildEditActivity activity;

    ChildLogoLoadListener(ChildEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Failure hides the spinner too; otherwise a broken photo address would leave it showing.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
