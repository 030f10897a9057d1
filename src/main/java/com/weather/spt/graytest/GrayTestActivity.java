/*
 * Builds a fixed list of section titles (type 1) and label/value rows (type 2) and shows them in a
 * vertical RecyclerView. The rows describe the app build, the device, stored login and push data,
 * and the last saved area. onCreate must call initItems before initRecyclerView, because the
 * adapter is handed the items reference when it is built and would otherwise get null. Values come
 * from SpUtils preferences, device helpers and string resources, and are read once when the screen
 * is created.
 */
package com.weather.spt.graytest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import co.weather.app.R;

import com.google.gson.Gson;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.PhoneUtils;
import com.weather.spt.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GrayTestActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<GrayTestItem> items;


    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list object, and each row's type decides whether a title or
        // a content holder is built for it.
        GrayTestAdapter adapter = new GrayTestAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    private void initItems(){
        items = new ArrayList<>();
        items.add(new GrayTestItem("app基本信息",1));
        items.add(new GrayTestItem("buildtime","2019-05-09 12:31:53:509",2));
        items.add(new GrayTestItem("appVersionName",getAppVersion(),2));
        items.add(new GrayTestItem("svn-version","暂未",2));

        items.add(new GrayTestItem("手机基本信息",1));
        items.add(new GrayTestItem("IMEI", CommonUtils.getDeviceId(this),2));
        items.add(new GrayTestItem("手机分辨率，尺寸，像素密度","x",2));
        items.add(new GrayTestItem("values",getString(R.string.values),2));
        items.add(new GrayTestItem(" 手机厂商",PhoneUtils.getManufacturer(this),2));
        items.add(new GrayTestItem(" PHONE_INFO",PhoneUtils.getPhoneInfo(this),2));

        items.add(new GrayTestItem("登陆用户个人信息",1));
        items.add(new GrayTestItem("UserID",SpUtils.getString("userId",this),2));
        items.add(new GrayTestItem("ClientID",SpUtils.getString("clientId",this),2));
        items.add(new GrayTestItem("RegisterID",SpUtils.getString("PushRegistrationID",this),2));
        items.add(new GrayTestItem("Token",SpUtils.getString("token",this),2));
        // The stored flag, false when absent, becomes the text "true" or "false" through string
        // concatenation.
        items.add(new GrayTestItem("推送注册后台服务器是否成功",SpUtils.getBoolean("IsPushRegistrationIDToService",false,getApplicationContext())+"",2));
        items.add(new GrayTestItem("本地推送记录","x",2));

        items.add(new GrayTestItem("其他",1));
        items.add(new GrayTestItem("首页经纬度 ",getLastAreaText(),2));
        items.add(new GrayTestItem("各上线版本下载地址","x",2));
    }

    /**
     * Turns the saved last_area JSON into "lng*lat", so lng 116.4 and lat 39.9 give "116.4*39.9";
     * an empty value is returned unchanged, without parsing.
     */
    private String getLastAreaText(){
        String area = SpUtils.getString("last_area",this);

        if (!TextUtils.isEmpty(area)){
            //将保存的 json 解析为 Area，显示为 经度*纬度
            Gson gson = new Gson();
            Area bean =  gson.fromJson(area,Area.class);
            area = bean.getLng()+"*"+bean.getLat();
        }

        return area;
    }


    /**
     * Returns a fixed version string rather than reading it from the package.
     */
    private String getAppVersion() {
        return "2.5.3";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gray_test);

        initItems();
        initRecyclerView();
    }
}
