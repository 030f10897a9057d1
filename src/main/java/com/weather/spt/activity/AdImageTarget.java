package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weather.spt.util.AdsUtils;
import com.weather.spt.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a fetched splash ad for the next start: the picture in the noschool/ads folder (named as the
 * last part of its address, replacing the one kept before), its name and its click address in prefs.
 */
class AdImageTarget extends SimpleTarget<Bitmap> {
    final MainActivity activity;
    final String[] imgUrlParts;
    final String clickUrl;

    AdImageTarget(MainActivity activity, String[] imgUrlParts, String clickUrl) {
        this.activity = activity;
        this.imgUrlParts = imgUrlParts;
        this.clickUrl = clickUrl;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        String name = imgUrlParts[imgUrlParts.length - 1];
        File dir = new File(Environment.getExternalStorageDirectory() + "/noschool/ads/");
        AdsUtils.clearAds();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        SpUtils.putString("ads_background_img_name", name, activity);
        SpUtils.putString("ads_background_click_url", clickUrl, activity);
    }
}
