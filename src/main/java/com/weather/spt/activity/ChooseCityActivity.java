/*
 * Shows a grid of 21 fixed city names and keeps the caller's areaType, operType and optional
 * address from the launching intent. Taps on the grid go to CityItemClickListener. When a screen
 * started from here returns data, that data and its result code are passed back to this screen's
 * caller and this screen closes, so it acts as a middle step.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import co.weather.client.R;

import com.weather.spt.adapter.ChooseCityAdapter;
import com.weather.spt.common.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {
    private GridView cityGrid;
    private ChooseCityAdapter cityAdapter;
    List<String> cityNames;
    private ImageView backView;
    int areaType;
    int operType;
    String address="";

    private void initData(){
        // List order is the order the grid shows.
        cityNames = new ArrayList<>(Arrays.asList( "广州市",  "佛山市",  "深圳市",  "东莞市",  "清远市",  "汕头市",
                  "潮州市",  "揭阳市",  "梅州市",  "河源市",  "韶关市",  "江门市",  "阳江市",
                "茂名市",  "湛江市",  "珠海市",  "肇庆市",  "云浮市",  "中山市",  "惠州市",  "汕尾市"));
        Intent intent = getIntent();
        // Both values are -1 when the extra is missing.
        areaType = intent.getIntExtra("areaType", -1);
        operType = intent.getIntExtra("operType",-1);
        // address stays "" unless the caller sent one.
        if(intent.getStringExtra("address")!=null){
            address = intent.getStringExtra("address");
        }
    }

    private void initViews(){
        cityGrid = (GridView)findViewById(R.id.choose_city_gridview);
        cityAdapter = new ChooseCityAdapter(this,cityNames);
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setOnItemClickListener(new CityItemClickListener(this));
        backView =(ImageView)findViewById(R.id.back);
        backView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result (for example, when the next screen is left without choosing) keeps this
        // grid open; any result with data is forwarded unchanged.
        if(data!=null){
            setResult(resultCode, data);
            ChooseCityActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                ChooseCityActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_city);
        initData();
        initViews();
    }
}
