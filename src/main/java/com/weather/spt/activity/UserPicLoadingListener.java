package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The uploaded avatar on the profile editor: once shown, the photo counts as changed (so the
 * personal centre is given it back); the spinner stops either way.
 */
class UserPicLoadingListener extends SimpleImageLoadingListener {
    final PersonalEditMessageHandler handler;

    UserPicLoadingListener(PersonalEditMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        handler.activity.photoChanged = true;
        handler.activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        handler.activity.loadingProgress.setVisibility(View.GONE);
    }
}
