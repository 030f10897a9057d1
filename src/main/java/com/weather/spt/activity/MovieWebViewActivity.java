/*
 * Shows a web page whose title and url come from the starting Intent, and acts as the WebHost that
 * CustomWebChromeClient and MyWebViewClient call back into. onCreate binds views and reads the
 * extras. setupWebView then configures settings, attaches both clients, and loads the url, or a
 * bundled error page when there is no network. Progress and load callbacks drive the progress bar.
 * showCustomView, the show/hide methods and exitFullScreen move video between the WebView and a
 * container added to the window's decor view. The back key leaves full screen first, then web
 * history, then closes the screen.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.web.CustomWebChromeClient;
import com.weather.spt.web.FullScreenVideoView;
import com.weather.spt.web.MyWebViewClient;
import com.weather.spt.web.WebHost;

/**
 * 视频列表的web页面
 */

public class MovieWebViewActivity extends BaseActivity implements WebHost {
    private final String pageName = "科普视频";
    // 是否是播放视频
    private boolean isMovie;

    // WebView的进度条
    ProgressBar progressBar;
    // 标题内容
    private TextView title;
    // WebView 视图
    WebView webView;
    // 返回按钮
    private ImageView back;
    // 外部传入的页面url
    private String url;
    // 处理全屏视频的WebChromeClient
    CustomWebChromeClient chromeClient;
    // 容器
    FrameLayout fullScreenContainer;

    @Override
    protected void onPause() {
        // Pauses this WebView while the screen is hidden. onResume reverses this and also calls
        // resumeTimers, which resumes timers for every WebView in the process.
        super.onPause();
        webView.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        //设置以竖屏进入
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // A landscape request is kept on resume; any other requested orientation is replaced
            // with portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_web_view);
        bindViews();
        // 这里处理该页面为普通页面，也可是commWebView
        this.pageTag = "commWebView";
        Intent mIntent = getIntent();
        String mTitle = mIntent.getStringExtra("title");
        url = mIntent.getStringExtra("url");
        // 是否是播放器嵌套
        isMovie = getIntent().getBooleanExtra("mIsMovie", false);
        title.setText(mTitle);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupWebView();
    }


    /**
     * The bar is shown here and hidden by whichever happens first: onProgressChanged reaching 100,
     * onLoadFinished, or the 10-second fallback below.
     */
    private void setupWebView() {
        // 显示加载进度条
        this.progressBar.setVisibility(View.VISIBLE);
        // 获取WebSettings
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);// 不缩放至屏幕的大小
        webSettings.setSaveFormData(true);// 设置是否保存表单数据
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 缩放控制
        webSettings.setDisplayZoomControls(false);// 不显示缩放控制按钮
        webSettings.setAppCacheEnabled(true);// 启用appcache
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        // 100 means 100 percent. Together with setTextZoom(100) below, this makes both the page
        // and its text start unscaled.
        webView.setInitialScale(100);
        // 允许执行js 代码
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);// 加载网页上的图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page loads no HTTP resources, which the network path could alter.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setTextZoom(100);
        // chromeClient exists only after this line. onKeyDown, exitFullScreen and onActivityResult
        // all use it, so they rely on setupWebView having run in onCreate.
        chromeClient = new CustomWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MyWebViewClient(this));

        // 10秒后隐藏进度条
        webView.postDelayed(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 10000);
        // 网络不可用时加载错误页面
        if (CommonUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    public void onLoadFinished() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The bar is shown again on every update, so a later navigation shows it even after the
        // 10-second fallback has hidden it. It hides again at 100.
        this.progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    public void showCustomView(View view) {
        // 当前Activty的DecorView
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // A new FullScreenVideoView replaces the container reference that bindViews took from the
        // layout. It is attached to the decor view so the video covers the whole window, and later
        // show/hide calls and onDestroy act on this new container.
        fullScreenContainer = new FullScreenVideoView(this);
        fullScreenContainer.addView(view);
        decor.addView(fullScreenContainer);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏web视频
     */
    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFullScreenView() {
        fullScreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFullScreenView() {
        fullScreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {

    }

    public FrameLayout getFullScreenContainer() {
        return this.fullScreenContainer;
    }

    public void exitFullScreen() {
        // The chrome client tears down the custom view first, then the screen is forced back to
        // portrait.
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void bindViews() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        fullScreenContainer = (FrameLayout) findViewById(R.id.video_fullView);
        webView = (WebView) findViewById(R.id.webview_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Sends chooser results back to the chrome client by request code: the file code goes to
        // handleSingleResult and the image code to handleMultiResult. Any other code is ignored.
        if (requestCode == CustomWebChromeClient.FILE_REQUEST_CODE) {
            chromeClient.handleSingleResult(intent, resultCode);
        } else if (requestCode == CustomWebChromeClient.IMAGE_REQUEST_CODE) {
            chromeClient.handleMultiResult(intent, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // 回退关闭当前页面
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen or steps back in web history, and either case consumes the key.
        // Otherwise the screen finishes and false is returned, so the key continues to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chromeClient.hasCustomView()) {
                exitFullScreen();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any video view left in the full-screen container. The WebView is then detached
        // from its parent, stopped, cleared of both clients and destroyed, and the field is
        // nulled.
        fullScreenContainer.removeAllViews();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }



}
