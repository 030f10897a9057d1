/*
 * Shows one web page in a WebView, chosen from the launching intent. An intent action of "12111"
 * loads the weather map URL with the passed coordinates and shows the left back button. Otherwise
 * the "IsUseAlmanac" extra, true by default, chooses the almanac page over the typhoon map.
 * Without a network a bundled error page is loaded instead, and the WebView is destroyed in
 * onDestroy.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.CommonUtils;

public class AlmanacActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView backRightButton;
    private WebView webView;
    boolean useAlmanac;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_almanac);
        pageTag = "almanac";

        Intent intent = getIntent();
        boolean isUseAlmanac = intent.getBooleanExtra("IsUseAlmanac", true);
        backButton = (ImageView) findViewById(R.id.back);
        backRightButton = (ImageView) findViewById(R.id.back_right);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setDisplayZoomControls(false);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching is off, so each visit fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setBuiltInZoomControls(false);
        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebChromeClient chromeClient = new WebChromeClientImpl(this);
        if (CommonUtils.isNetworkAvailable(this)) {

            webView.setWebViewClient(new AppWebViewClient());
            webView.setWebChromeClient(chromeClient);
            String action = intent.getAction();
            if ("12111".equals(action)) {
                backRightButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // The defaults 23.13 and 113.36 apply when the extras are missing.
                double latitude = intent.getDoubleExtra("latitude", 23.13);
                double lontitude = intent.getDoubleExtra("longitude", 113.36);
                // The format receives longitude before latitude, so the placeholders in
                // weatherMapUrl must follow that order.
                String weatherUrl = String.format(ApiUrls.weatherMapUrl, lontitude, latitude);
                webView.loadUrl(weatherUrl);
            } else if (isUseAlmanac) {
                webView.loadUrl(ApiUrls.almanacUrl);
            } else {
                webView.loadUrl(ApiUrls.typhoonMapUrl);
            }
        } else {
            // Offline, neither a WebViewClient nor a chrome client is set on the view.
            webView.loadUrl("file:///android_asset/error.html");

        }
        backButton.setOnClickListener(new AlmanacBackClickListener(this));
        backRightButton.setOnClickListener(new BackRightClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is released.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("黄历/台风图页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("黄历/台风图页");
        MobclickAgent.onResume(this);
    }

    private final String pageName = "黄历/台风图页";
}
