/*
 * Shows one web page, named by title and URL extras, in a WebView under a title bar with a back
 * button. startPage is the entry point: it packs the extras and launches with NEW_TASK and
 * CLEAR_TOP. Every exit runs through finish, which first opens MainActivity when it is not active,
 * so the user lands on the home screen. Back on the guide page walks the WebView's own history
 * before leaving. With no network, a bundled error page loads in place of the URL.
 */
package com.weather.spt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.event.NavigationEvent;
import com.weather.spt.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class CommWebViewActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    WebView webView;

    String pageUrl;
    String pageTitle;
    boolean initialized;
    private final String pageName = "天气追踪|科普视频|使用攻略";
    public static void startPage(Context context, String title, String url) {
        Intent intent = new Intent(context, CommWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // NEW_TASK lets a non-Activity Context start this screen, and CLEAR_TOP removes any
        // screens stacked above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        if (!WeatherApplication.isMainActive) {//在菜单触发的页面,跳转至首页
            startActivity(new Intent(CommWebViewActivity.this,MainActivity.class));
        }
        super.finish();
    }
    @Override
    public void onBackPressed() {
        if (ApiUrls.GUIDE_URL.equals(pageUrl) && webView.canGoBack()) {//攻略页,支持内部历史跳转
            webView.goBack();
        } else {
            // Leaving by the system back key posts NavigationEvent(1) on the default EventBus; the
            // title-bar back button calls finish without posting it.
            EventBus.getDefault().post(new NavigationEvent(1));
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_webview);

        pageTag = "commWebView";

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("url");

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);

        titleView.setText(pageTitle);


        webView.getSettings().setDisplayZoomControls(false);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // No-cache mode, together with clearing history and cache below, makes each visit fetch
        // the page afresh with an empty back history.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page loads no http resources, which the network path could alter.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Zoom works through gestures and built-in controls, while the on-screen zoom buttons stay
        // hidden by the earlier setDisplayZoomControls(false).
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode fits the page's width to the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 50 && !initialized) {
                    initialized = true;
                }
            }
        };

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);
        try {
            // The web and chrome clients are attached only when a network is present; the offline
            // error page loads with the defaults.
            if (CommonUtils.isNetworkAvailable(this)) {
                webView.setWebViewClient(new AppWebViewClient());
                webView.setWebChromeClient(webChromeClient);
                webView.loadUrl(pageUrl);
            } else  {
                webView.loadUrl("file:///android_asset/error.html");
            }
        } catch (Exception e) {
            // Any exception from the network check or the load is only logged, so the screen still
            // opens with its back button bound.
            Log.d("BaseActivity", "" + e.getLocalizedMessage());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super.onDestroy, so it does not
        // outlive this Activity.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics start and stop are paired across onResume and onPause under pageName.
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
