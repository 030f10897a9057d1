/*
 * Hides PersonalActivity's loadingBar when the avatar load ends, on success and on failure alike.
 * It does not show the bar when loading starts.
 */
package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the personal centre's spinner once the avatar has loaded or failed.
 */
class EditedPhotoLoadingListener extends SimpleImageLoadingListener {
    final PersonalActivity activity;

    EditedPhotoLoadingListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
