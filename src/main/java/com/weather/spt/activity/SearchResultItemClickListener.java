package com.weather.spt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weather.spt.adapter.SearchClickListener;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;

/** A tap on a search result: keeps it in the history and returns it to the caller (1101, "areaResult"). */
class SearchResultItemClickListener implements SearchClickListener {
    final PlaceSearchActivity activity;

    SearchResultItemClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Area area = activity.searchAreas.get(position);
        for (Province province : activity.provinces) {
            for (City city : province.getCityList()) {
                if (city.getAreaList() != null && city.getAreaList().contains(area)) {
                    // The history label is "City-District", or the name alone for the city itself.
                    activity.saveHistory(city.getCityName().equals(area.getAreaName()) ? area.getAreaName()
                            : city.getCityName() + "-" + area.getAreaName());
                    finishWith(activity, city, area);
                    return;
                }
            }
        }
    }

    /** Returns the district of the city to the caller as result 1101 and closes the screen. */
    static void finishWith(Activity activity, City city, Area area) {
        City pick = new City();
        pick.setCityId(city.getCityId());
        pick.setCityName(city.getCityName());
        pick.setAreaId(area.getAreaId());
        pick.setAreaName(area.getAreaName());
        Intent intent = new Intent();
        intent.putExtra("areaResult", pick);
        activity.setResult(1101, intent);
        activity.finish();
    }
}
