/*
 * Shows one alert's title, time, text and icon, plus its meaning and protection advice when an
 * AlertMean is passed, and for a few alert kinds an embedded web page. onCreate binds the views,
 * configures the WebView through initWebView, then reads the "alertmean" and "alertInfo" extras
 * and fills the text. loadMeanUrl decides whether the web card and refresh control become visible
 * and the page loads. RefreshClickListener, AlertWebChromeClient and NavBackListener each receive
 * this activity; webView is package-visible so such helpers can reach it.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.weather.app.R;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;
import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.common.BaseActivity;

public class AlertInfoMeanActivity extends BaseActivity {

    private ImageView alertIcon;
    private ImageView backButton;
    private TextView alertMeanView;
    private TextView alertHelpView;
    private TextView alertTitleView;
    private TextView alertTimeView;
    private CardView meanCard;
    private CardView helpCard;
    private CardView webCard;
    private View refreshView;
    private AlertMean alertMean;
    private AlertInfo alertInfo;
    private ImageLoader imageLoader;
    private TextView alertPublishView;

    private final String pageTitle = "预警信息指引页";
    WebView webView;
    /**
     * Built when the activity is constructed, before onCreate, so the listener holds the activity
     * from the start.
     */
    private View.OnClickListener refreshClickListener = new RefreshClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alert_info_mean);
        this.pageTag = "alertInfoMean";
        imageLoader = ImageLoader.getInstance();

        meanCard = (CardView) this.findViewById(R.id.cardview_alert_mean);
        helpCard = (CardView) this.findViewById(R.id.cardview_alert_help);

        alertMeanView = (TextView) this.findViewById(R.id.alert_mean);
        alertHelpView = (TextView) this.findViewById(R.id.alert_help);
        alertPublishView = (TextView) this.findViewById(R.id.alert_publish);
        alertTitleView = (TextView) this.findViewById(R.id.alert_title);
        alertTimeView = (TextView) this.findViewById(R.id.alert_time);
        alertIcon = (ImageView) this.findViewById(R.id.alert_icon);
        backButton = (ImageView) this.findViewById(R.id.back);
        refreshView = this.findViewById(R.id.web_refresh);
        refreshView.setOnClickListener(refreshClickListener);

        backButton.setOnClickListener(new NavBackListener(this));

        webCard = (CardView) this.findViewById(R.id.webview_card);
        webView = (WebView) this.findViewById(R.id.webview);
        initWebView();

        Intent intent = this.getIntent();
        // Without the extra, alertMean stays null: both text cards are hidden and no page loads.
        if (intent.hasExtra("alertmean")) {
            alertMean = (AlertMean) intent.getSerializableExtra("alertmean");
        }

        // If this is null, the header views keep their layout defaults, but the meaning page can
        // still load below.
        alertInfo = (AlertInfo) intent.getSerializableExtra("alertInfo");

        if (alertInfo != null) {
            // Any exception is only logged, and the remaining text and icon steps in this block
            // are skipped.
            try {
                alertTitleView.setText(alertInfo.getTitle());
                alertTimeView.setText(alertInfo.getPublishDate());
                alertPublishView.setText(alertInfo.getContent());

                if (alertMean != null) {
                    alertMeanView.setText(alertMean.getAlertMean());
                    alertHelpView.setText(alertMean.getAlertHelp());
                } else {
                    meanCard.setVisibility(View.GONE);
                    helpCard.setVisibility(View.GONE);
                }
                Glide.with(this).load(alertInfo.getIcon()).into(alertIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked outside the alertInfo block, so the page decision depends only on the AlertMean.
        if (alertMean != null) {
            loadMeanUrl(alertMean);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(this);
    }

    private void initWebView() {
        webView.getSettings().setDisplayZoomControls(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, together with clearCache(true) below, so the page is fetched from the network
        // each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置滚动条
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        // Sets the WebView's layer type to LAYER_TYPE_NONE.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        //加上可以自适应屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT); older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        final AlertWebChromeClient chromeClient = new AlertWebChromeClient(this);
        // AppWebViewClient handles page navigation, and the chrome client receives this activity.
        webView.setWebViewClient(new AppWebViewClient());
        webView.setWebChromeClient(chromeClient);
    }

    private void loadMeanUrl(AlertMean alertMean) {
        String alertType = alertMean.getAlertType();
        String category = alertMean.getCategory();
        // Both values must be non-empty. Example: category "11B01" matches with type "1", "2" or
        // "3"; "11B03" matches only with "1"; "11B44" matches any type.
        if (!TextUtils.isEmpty(alertType) && !TextUtils.isEmpty(category)) {
            if(("11B03".equals(category) && alertType.equals("1"))
                    || ("11B01".equals(category) && alertType.equals("1"))
                    || ("11B01".equals(category) && alertType.equals("2"))
                    || ("11B01".equals(category) && alertType.equals("3"))
                    || ("11B44".equals(category))){

                // Fills ALERT_MEAN_PAGE_FORMAT with the area code, category and type, in that
                // order.
                final String url = String.format(ApiUrls.ALERT_MEAN_PAGE_FORMAT, alertMean.getAreaCode(),
                        alertMean.getCategory(), alertMean.getAlertType());
                // The web card and refresh control become visible only when a page is actually
                // loaded.
                webCard.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        }
    }
}
