/*
 * Loads the currently active weather alerts through AlertInfoPresenter and lists them grouped by
 * city and then area. loadData reads the area queue from the intent and, if a network is present,
 * asks the presenter to load. The presenter answers through onAlertsLoaded or onRequestFailed. An
 * empty result posts message 202 and a failure posts 303 to a Handler backed by
 * AlertInfoMessageHandler; a non-empty list is parsed by AlertLoadTask on a new thread.
 * showAlertList binds alertMap to a CityAlertAdapter and hides the spinner; it touches views, so
 * it must run on the main thread.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.CityAlertAdapter;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.presenter.AlertInfoPresenter;
import com.weather.spt.presenter.AlertInfoView;
import com.weather.spt.util.NetworkUtils;

import java.util.List;
import java.util.Map;

public class AlertInfoActivity extends BaseActivity implements AlertInfoView {

    private final String pageTitle = "生效预警信息页";
    private ListView infoListView;
    ProgressBar loadingProgressBar;
    TextView tipsTextView;
    private ImageView backButton;
    TextView freshenTextView;
    private CityAlertAdapter adapter;
    private AlertInfoPresenter presenter;
    /**
     * Created with the activity on the main thread, so its messages are handled there, whatever
     * thread posts them.
     */
    Handler handler = new Handler(new AlertInfoMessageHandler(this));

    /**
     * showAlertList reads this map, and nothing in this class assigns it, so it must be filled
     * before that call.
     */
    Map<City, Map<Area, List<AlertInfo>>> alertMap;
    List<com.weather.spt.db.Area> areaQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_info);
        pageTag = "alertInfo";

        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(new AlertInfoBackClickListener(this));

        infoListView = (ListView) this.findViewById(R.id.info_listview);

        loadingProgressBar = (ProgressBar) this.findViewById(R.id.loading_progressbar);
        loadingProgressBar.setVisibility(View.VISIBLE);

        tipsTextView = (TextView) this.findViewById(R.id.tips_textview);
        freshenTextView = (TextView) this.findViewById(R.id.freshen_textview);

        presenter = new AlertInfoPresenter(this);

        loadData();
    }

    final void loadData() {
        // Unchecked cast. The value is null when the intent has no "weatherAreaQueue" extra.
        areaQueue = (List<com.weather.spt.db.Area>) getIntent().getSerializableExtra("weatherAreaQueue");
        // A network type of 0 is treated as no connection: the spinner is hidden, a toast is
        // shown, and no request is made.
        if (NetworkUtils.getNetworkType(this) == 0) {
            loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        } else {
            // Only exceptions thrown while starting the load land here. They hide the spinner and
            // show nothing else.
            try {
                presenter.loadAlerts();
            } catch (Exception e) {
                loadingProgressBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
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

    @Override
    public void onAlertsLoaded(List<AlertInfo> infoList) {
        // Null and empty lists both take the 202 path.
        if (infoList == null || infoList.size() == 0) {
            handler.sendEmptyMessage(202);
        } else {
            parseAlertsAsync(infoList);
        }
    }

    private void parseAlertsAsync(List<AlertInfo> infoList) {
        // Each non-empty result gets a new thread, so parsing stays off the main thread.
        final Thread loadTask = new Thread(new AlertLoadTask(this, infoList));
        loadTask.start();
    }

    @Override
    public void onRequestFailed() {
        handler.sendEmptyMessage(303);
    }

    final void showAlertList() {
        freshenTextView.setVisibility(View.GONE);
        adapter = new CityAlertAdapter(this, alertMap);
        infoListView.setAdapter(adapter);
        loadingProgressBar.setVisibility(View.GONE);
    }
}
