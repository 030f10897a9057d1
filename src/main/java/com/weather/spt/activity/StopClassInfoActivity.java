/*
 * Shows a class-suspension or class-delay notice as a web page for an area code passed in the
 * launching intent. onCreate configures the WebView, schedules a timeout task, and then uses the
 * intent action to choose the title and base URL. It loads the remote page when the network is up,
 * or a bundled error page when it is not. Both the back icon and the back key step through web
 * history only while history exists and the network is available; otherwise the activity closes,
 * and onDestroy releases the WebView.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.util.CommonUtils;

/**
 * 停课通知详情界面
 */
public class StopClassInfoActivity extends BaseActivity implements
        View.OnClickListener {
    boolean pageLoaded = false;
    WebView webView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (webView.canGoBack() && CommonUtils.isNetworkAvailable(this)) {
                    webView.goBack();
                } else {
                    StopClassInfoActivity.this.finish();
                }
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_class_info);
        pageTag = "stopClassInfo";
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // include a bundle with "code" or this line throws a NullPointerException.
        String code = intent.getExtras().getString("code");
        webView = (WebView) findViewById(R.id.wv_stop_class_info);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The timeout task holds this activity and is posted before any URL is loaded, so its 5000
        // ms count starts with the request.
        webView.postDelayed(new StopClassTimeoutTask(this), 5000);
        webView.setWebViewClient(new AppWebViewClient());
        webView.setWebChromeClient(new StopClassChromeClient(this));
        // getAction() must not be null. An action other than "122" or "123" leaves the title unset
        // and loads nothing. For example, action "122" with code "1234" loads ApiUrls.stopClassUrl
        // + "123400.html".
        if (intent.getAction().equals("122")) {
            titleView.setText(R.string.stop_class_title);
            String stopClassUrl = ApiUrls.stopClassUrl + code + "00.html";
            if (CommonUtils.isNetworkAvailable(this)) {
                webView.loadUrl(stopClassUrl);
            } else {
                webView.loadUrl("file:///android_asset/error.html");
            }
        } else if (intent.getAction().equals("123")) {
            titleView.setText(R.string.delay_class_title);
            String delayClassUrl = ApiUrls.delayClassUrl + code + "00.html";
            if (CommonUtils.isNetworkAvailable(this)) {
                webView.loadUrl(delayClassUrl);
            } else {
                webView.loadUrl("file:///android_asset/error.html");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are detached before the WebView is released; webView must not be touched
        // after destroy().
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when history can go back, the key is BACK, and the network is
        // available. Otherwise BACK finishes the activity; other keys get the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && CommonUtils.isNetworkAvailable(this)) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            StopClassInfoActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
