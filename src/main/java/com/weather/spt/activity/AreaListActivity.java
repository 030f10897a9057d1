package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;

import java.util.ArrayList;

/**
 * The districts of a city picked in CityDetailActivity ("city"), returned as AreaDetailActivity does
 * (1101, "areaResult"). A district ("area") or a city without districts is itself the pick and goes
 * straight back.
 */
public class AreaListActivity extends AreaDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Area area = (Area) intent.getSerializableExtra("area");
        City pick = (City) intent.getSerializableExtra("city");
        if (area != null) {
            pick = new City();
            pick.setAreaId(area.getAreaId());
            pick.setAreaName(area.getAreaName());
        } else if (pick.getAreaList() != null) {
            pick = null;
        }
        if (pick != null) {
            pick.setAreaList(new ArrayList<Area>());
            pick.getAreaList().add(pick.getArea());
            intent.putExtra("city", pick);
        }
        super.onCreate(savedInstanceState);
        if (pick != null) {
            Intent result = new Intent();
            result.putExtra("areaResult", pick);
            setResult(1101, result);
            finish();
        }
    }
}
