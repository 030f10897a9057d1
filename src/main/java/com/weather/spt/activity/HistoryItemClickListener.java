package com.weather.spt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;

import java.util.List;

/**
 * A tap on a history entry ("City-District", or a city's name): returns the place it names to the
 * caller (1101, "areaResult").
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final PlaceSearchActivity activity;
    final List<String> historyList;

    HistoryItemClickListener(PlaceSearchActivity activity, List<String> historyList) {
        this.activity = activity;
        this.historyList = historyList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] parts = historyList.get(position).split("-");
        String areaName = parts[parts.length - 1];
        // Until the places are read there is nothing to pick, as with the search box.
        if (activity.provinces == null) {
            return;
        }
        for (Province province : activity.provinces) {
            for (City city : province.getCityList()) {
                if (city.getAreaList() == null || parts.length > 1 && !city.getCityName().equals(parts[0])) {
                    continue;
                }
                for (Area area : city.getAreaList()) {
                    if (area.getAreaName().equals(areaName)) {
                        SearchResultItemClickListener.finishWith(activity, city, area);
                        return;
                    }
                }
            }
        }
    }
}
