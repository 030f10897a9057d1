/*
 * Shows the about-us web page, whose URL is built from a template filled with the app's version
 * name and version code. onCreate configures the WebView with no cache, JavaScript, DOM storage
 * and zoom without on-screen controls, then calls loadPage. loadPage schedules a 10-second timeout
 * task and loads the remote page when online or a bundled error page when offline. Refresh and
 * back icons get listeners that hold this activity, pressing back posts NavigationEvent(1) on
 * EventBus, and pause and resume report page timing to Umeng under the title.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.event.NavigationEvent;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class WebAboutActivity extends BaseActivity {

    WebView webView;
    boolean pageLoaded;
    /**
     * The same title string serves as the page name for analytics, keeping onPageStart and
     * onPageEnd paired.
     */
    private final String title = "关于我们";
    /**
     * A format template with two placeholders, filled in order with the version name and then the
     * version code. For example, "...?v=%s&c=%s" with "2.1" and 21 becomes "...?v=2.1&c=21".
     */
    private final String url = ApiUrls.aboutUrl;
    private ImageView backButton;
    private TextView titleView;
    private ImageView refreshButton;

    /**
     * Each call posts another timeout task. Clients are installed only on the online path, so an
     * offline first load shows the error page with the WebView's default clients.
     */
    final void loadPage() {
        webView.postDelayed(new AboutTimeoutTask(this), 10000);
        String pageUrl;
        if (CommonUtils.isNetworkAvailable(this)) {
            AppWebViewClient webViewClient = new AppWebViewClient();
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new AboutChromeClient(this));
            pageUrl = String.format(url, AppUtils.getVersionName(this), AppUtils.getVersionCode(this));
            webView.loadUrl(pageUrl);
        } else {
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    public void onBackPressed() {
        NavigationEvent navigationEvent = new NavigationEvent(1);
        // The navigation event is posted before finish(), so subscribers receive it even though
        // this screen closes.
        EventBus.getDefault().post(navigationEvent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_webview);
        pageTag = "commWebView";
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);
        refreshButton = (ImageView) findViewById(R.id.web_refresh);
        refreshButton.setVisibility(View.VISIBLE);
        titleView.setText(title);
        webView.getSettings().setDisplayZoomControls(false);
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with clearHistory() and clearCache(true) below, each open starts with no cached
        // content and no back history.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        loadPage();
        backButton.setOnClickListener(new AboutBackClickListener(this));
        refreshButton.setOnClickListener(new AboutRefreshClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(title);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(title);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
