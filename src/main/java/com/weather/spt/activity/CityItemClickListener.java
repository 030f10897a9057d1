/*
 * Turns a tapped grid position into a city name and finds that city in the default province from
 * XmlDataParser. It then returns a new City built from it as the picked place.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;
import com.weather.spt.util.XmlDataParser;

/**
 * A tap on a Guangdong city in the grid: returned to the caller (1101, "areaResult" with the city's
 * code and name), together with the caller's areaType, operType and address.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCityActivity activity;

    CityItemClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = activity.cityNames.get(position);
        // The province is looked up again on every tap.
        Province province = XmlDataParser.findDefaultProvince(activity.getApplication());
        // If no city in the province has the tapped name, the loop ends with no result and the
        // screen stays open.
        for (City city : province.getCityList()) {
            if (city.getCityName().equals(name)) {
                City pick = new City();
                pick.setProvinceId(province.getProvinceId());
                pick.setCityId(city.getCityId());
                pick.setCityName(name);
                // A city pick has no district, so the area fields repeat the city's own id and
                // name.
                pick.setAreaId(city.getCityId());
                pick.setAreaName(name);
                Intent intent = new Intent();
                intent.putExtra("areaResult", pick);
                intent.putExtra("areaType", activity.areaType);
                intent.putExtra("operType", activity.operType);
                intent.putExtra("address", activity.address);
                // The three caller values are passed back unchanged, so the caller can tell which
                // request this result answers.
                activity.setResult(1101, intent);
                activity.finish();
                return;
            }
        }
    }
}
