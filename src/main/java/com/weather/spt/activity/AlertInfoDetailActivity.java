/*
 * Shows the details of a list of alerts passed in the intent, and for some alerts also a web page
 * for the area. onCreate reads the "alertInfo" list and the "isAttachHttp" flag. initData fills
 * the adapter and area name, takes the area code either from the first alert or from the "code"
 * extra, and decides whether to load the page. Item taps go to AlertItemClickListener.
 * loadAlertMean fetches an alert's meaning through Retrofit and RxJava and delivers it to
 * AlertMeanSubscriber. Every exit goes through the overridden finish.
 */
package com.weather.spt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.weather.app.R;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.AlertInfoAdapter;
import com.weather.spt.api.WeatherApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.XmlDataParser;
import com.weather.spt.view.ListViewForScrollView;

import java.util.List;

public class AlertInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    List<AlertInfo> alertInfoList;
    private final String pageTitle = "生效预警信息详情页";
    private TextView areaNameView;
    private ListViewForScrollView detailListView;
    private WebView webView;
    private String areaCode = "";
    private Intent launchIntent;
    /**
     * Read from the intent. It picks where the area code comes from and which rule triggers the
     * web page.
     */
    boolean isAttachHttp = false;
    private String tkFlag;
    ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageTag = "alertInfoDetail";
        launchIntent = getIntent();
        // Unchecked cast of the serialized extra.
        alertInfoList = (List<AlertInfo>) launchIntent.getSerializableExtra("alertInfo");
        isAttachHttp = launchIntent.getBooleanExtra("isAttachHttp", false);

        // An empty or missing list closes the screen at once; MainActivity is opened when
        // WeatherApplication.isMainActive is false.
        if (alertInfoList == null || alertInfoList.size() == 0) {
            finish();
        } else {
            this.setContentView(R.layout.activity_alert_info_detail);
            initViews();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        final ImageView back = (ImageView) this.findViewById(R.id.back);
        if (back != null) back.setOnClickListener(this);

        areaNameView = (TextView) this.findViewById(R.id.tv_area);
        detailListView = (ListViewForScrollView) this.findViewById(R.id.detail_listview);
        webView = (WebView) this.findViewById(R.id.alert_info_webview);
        loadingBar = (ProgressBar) this.findViewById(R.id.loading_progressbar);
    }

    private void initData() {
        try {
            // Failures here are only logged, and the screen keeps whatever was already set.
            tkFlag = alertInfoList.get(0).getIsTK();
            AlertInfoAdapter alertAdapter = new AlertInfoAdapter(this, alertInfoList, isAttachHttp);
            detailListView.setAdapter(alertAdapter);
            areaNameView.setText(alertInfoList.get(0).getAreaName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isAttachHttp) {
            // Keeps the first four characters, so an area code "44030012" becomes "4403". A
            // shorter or null code throws here, outside the try.
            areaCode = alertInfoList.get(0).getAreaCode().substring(0, 4);
        } else {
            // Null if the extra is absent, and string concatenation would then put "null" into the
            // page URL.
            areaCode = launchIntent.getStringExtra("code");
        }

        // A web page is loaded either for special type+category codes when the intent gives the
        // code, or when the first alert's TK flag is "true" in HTTP mode.
        if (!isAttachHttp && isSpecialCategory(alertInfoList.get(0).getAlertType() + alertInfoList.get(0).getCategory()) || isAttachHttp && "true".equals(tkFlag)) {
            loadWebAlert();
        }

        detailListView.setOnItemClickListener(new AlertItemClickListener(this));
    }

    private boolean isSpecialCategory(String code) {
        boolean flag = false;
        // Exact match on type and category joined together. Any other code returns false.
        if ("311B01".equals(code) || "211B01".equals(code) || "111B01".equals(code) || "111B03".equals(code)) {
            flag = true;
        }
        return flag;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebAlert() {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        AlertWebViewClient webClient = new AlertWebViewClient(this);
        webView.setWebViewClient(webClient);
        // Builds prefix + area code + "00.html", so area code "4403" requests "440300.html" under
        // ALERT_PAGE_PREFIX.
        String url = ApiUrls.ALERT_PAGE_PREFIX + areaCode + "00.html";
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every way out of this screen opens MainActivity when WeatherApplication.isMainActive is false.
     */
    @Override
    public void finish() {
        // Static flag, so this is checked at the moment of closing, not when the screen opened.
        if (!WeatherApplication.isMainActive) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    public void loadAlertMean(String alertCode, AlertInfo info) {
        AlertMean mean = XmlDataParser.findAlertMean(this, "211B34");
        Log.i("AlertInfoDetailActivity", "getAleatMean: " + new Gson().toJson(mean));

        // The spinner is shown before the request starts.
        loadingBar.setVisibility(View.VISIBLE);
        // The query runs on the IO scheduler. AlertMeanLoadAction also runs there, because
        // doOnNext comes before observeOn. Only AlertMeanSubscriber receives results on the main
        // thread.
        ApiClient.getRetrofit().create(WeatherApi.class).queryAlert(alertCode).subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new AlertMeanLoadAction(this)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(rx.schedulers.Schedulers.io()).subscribe(new AlertMeanSubscriber(this, info));

    }
}
