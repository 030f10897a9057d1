/*
 * Lists the areas of the City passed in the "city" extra in a RecyclerView and lets the user pick
 * one through AreaSelectListener. When the intent's flags equal 2222 the first area is dropped,
 * but only if more than one area is present. Any result returning from an activity started here is
 * passed straight back to this screen's caller with result code 2202, and this screen closes.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.AreaDetailAdapter;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.view.DividerItemDecoration;

import java.util.List;

public class AreaDetailActivity extends BaseActivity implements View.OnClickListener {

    private AreaDetailAdapter adapter;
    private ImageView backButton;
    City city;
    List<Area> areaList;
    int flags;
    int requestCode;
    private RecyclerView recyclerView;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.place_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_textView);
        titleTextView.setText(getString(R.string.place));
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_linearlayout);
        searchLayout.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        // Read from the Intent's flags field, not from an extra.
        flags = intent.getFlags();
        requestCode = intent.getIntExtra("requestCode", 0);
        city = (City) intent.getSerializableExtra("city");
        // The "city" extra is required here, since its area list is read without a null check.
        areaList = city.getAreaList();
        if (flags == 2222) {
            // For example, three areas become two in this mode, while a single area is kept.
            if (areaList.size() > 1) {
                areaList.remove(0);
            }
        }
        adapter = new AreaDetailAdapter(this, areaList);
        adapter.setItemClickListener(new AreaSelectListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(2202, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        pageTag = "areaDetail";
        // initViews must come first because initData sets the adapter on the RecyclerView it
        // finds.
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择地区页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择地区页");
        MobclickAgent.onResume(this);
    }

    private final String pageName = "选择地区页";
}
