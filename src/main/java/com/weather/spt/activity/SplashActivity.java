/*
 * Shows a stored ad image full-screen after launch, then leaves via the countdown, skip, or a
 * click on the ad. showSplashImage picks the image named in preferences, falling back to the first
 * one found, loads it with Glide, posts the first countdown tick on the skip text and wires skip
 * and image clicks to helper classes that receive this activity.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import co.weather.app.R;

import com.bumptech.glide.Glide;
import com.weather.spt.util.AdsUtils;
import com.weather.spt.util.SpUtils;

import java.io.File;

/**
 * 闪屏页
 */
public class SplashActivity extends AppCompatActivity {

    private ImageView splashImageView;
    TextView skipTextView;
    /**
     * Starting count of seconds for the countdown; SplashCountdownRunnable gets this activity in
     * its constructor.
     */
    int countdownSeconds = 3;
    Runnable countdownRunnable = new SplashCountdownRunnable(this);

    /**
     * 显示广告图片
     */
    private void showSplashImage() {

        skipTextView = (TextView) findViewById(R.id.skip_textview);
        splashImageView = (ImageView) findViewById(R.id.splash_imageview);

        String[] splashImageNames = AdsUtils.getAdImageNames();
        // With no stored ad images there is nothing to show, so the splash page closes at once.
        if (splashImageNames == null || splashImageNames.length == 0) {
            finish();
            return;
        }

        String splashImageName = SpUtils.getString("ads_background_img_name", this);
        int index = 0;
        // If the saved name matches no file, index stays 0 and the first image is used.
        for (int i = 0; i < splashImageNames.length; i++) {
            if (splashImageNames[i].equals(splashImageName)) {
                index = i;
                break;
            }
        }
        // Images are read from the noschool/ads folder under external storage.
        File splashImageFile = new File(Environment.getExternalStorageDirectory() +
                "/noschool/ads/", splashImageNames[index]);
        Glide.with(this).load(splashImageFile)
                .transition(
                        com.bumptech.glide.GenericTransitionOptions.with(R.anim.fade_in)
                ).
                into(splashImageView);


        //开启计时器
        startCountdown();
        //设置跳过监听
        skipTextView.setOnClickListener(new SplashFinishClickListener(this));

        String adsUrl = SpUtils.getString("ads_background_click_url", this);
        splashImageView.setOnClickListener(new AdClickListener(this, adsUrl));
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        // The first tick runs 1000 ms after the image is set up.
        skipTextView.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme);//启动主题
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        showSplashImage();
    }
}
