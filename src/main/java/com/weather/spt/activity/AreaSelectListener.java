package com.weather.spt.activity;

import android.content.Intent;
import android.view.View;

import com.weather.spt.adapter.AreaItemClickListener;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.util.XmlDataParser;

/**
 * A tap on a district: returned to the caller (1101, "areaResult"), or, when the list was opened to
 * add an alert area (flags 2222), handed to the alert settings of that district (request 2200).
 */
class AreaSelectListener implements AreaItemClickListener {
    final AreaDetailActivity activity;

    AreaSelectListener(AreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Area area = activity.areaList.get(position);
        if (activity.flags == 2222) {
            Intent intent = new Intent(activity, ShortcutsNotificationSettingActivity.class);
            intent.putExtra("requestCode", 2200);
            intent.putExtra("areaCode", area.getAreaId());
            intent.putExtra("areaName", XmlDataParser.getRegionName(activity.getApplication(), area.getAreaId()));
            activity.startActivityForResult(intent, 2200);
        } else {
            City city = new City();
            city.setProvinceId(activity.city.getProvinceId());
            city.setCityId(activity.city.getCityId());
            city.setCityName(activity.city.getCityName());
            city.setAreaId(area.getAreaId());
            city.setAreaName(area.getAreaName());
            Intent intent = new Intent();
            intent.putExtra("areaResult", city);
            activity.setResult(1101, intent);
            activity.finish();
        }
    }
}
