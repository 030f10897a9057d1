/*
 * Shows the weather radar web page for one place in a WebView, built from the latitude, longitude,
 * city and code extras of the launching intent. When offline it shows a bundled error page
 * instead, and a RadarTimeoutRunnable is posted to run 30 seconds after setup in both cases.
 * Leaving by the back key or the back button posts NavigationEvent 1 before finishing, and
 * onDestroy tears the WebView down.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.event.NavigationEvent;
import com.weather.spt.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 雷达监测图
 */
public class RadarActivity extends BaseActivity implements View.OnClickListener {
    boolean pageLoaded;
    WebView webView;
    private ImageView backButton;
    /**
     ** 初始化WebView
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView)findViewById(R.id.back);
        backButton .setOnClickListener(this);
        Intent intent = getIntent();
        // Missing coordinates fall back to 23.13 and 113.26. The city and code extras have no
        // default and are null when absent.
        double latitude = intent.getDoubleExtra("latitude",23.13);
        double longitude = intent.getDoubleExtra("longitude",113.26);
        String cid = intent.getStringExtra("city");
        String shortName = intent.getStringExtra("code");
        // 设置不显示缩放比例的小放大镜
        webView.getSettings().setDisplayZoomControls(false);
        final WebSettings webSettings = webView.getSettings();
        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        // 设置网页编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Cache and history are cleared on every open, so the page is loaded fresh each time.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webSettings.setBuiltInZoomControls(false);
        WebChromeClient webChromeClient= new RadarWebChromeClient(this);
        // Posted before the network check, so the timeout runnable is scheduled for the online
        // page and the offline error page alike.
        webView.postDelayed(new RadarTimeoutRunnable(this),  30000);
        if (CommonUtils.isNetworkAvailable(RadarActivity.this)) {
            webView.setWebViewClient(new AppWebViewClient());
            webView.setWebChromeClient(webChromeClient);
            // String.format fills placeholders in argument order, so RADAR_URL must take the code
            // first, then longitude, latitude and city, which is not the order the extras are read
            // in.
            String webUrl = String.format(ApiUrls.RADAR_URL,shortName,longitude,latitude,cid);
            Log.i("radarTag2",shortName+" ---- "+cid);
            Log.i("radarTag2",webUrl);
            webView.loadUrl(webUrl);
        } else
            webView.loadUrl("file:///android_asset/error.html");
    }
    @Override
    public void onBackPressed() {
        // Matches the back button, so both exits post the same NavigationEvent.
        EventBus.getDefault().post(new NavigationEvent(1));
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 返回
                EventBus.getDefault().post(new NavigationEvent(1));
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        pageTag = "radar";
        initWebView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the child views and destroys the WebView after the activity's own teardown in
        // super.
        webView.removeAllViews();
        webView.destroy();
    }
}
