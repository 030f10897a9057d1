/*
 * Handles a pick in the province popup. It shows and stores the province, builds its city list,
 * opens the city menu, resets the city text to its prompt and records the province in the user
 * info. Menu item ids are one-based, so id - 1 indexes provinces; for example, id 3 selects
 * provinces[2].
 */
package com.weather.spt.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

import co.weather.app.R;

import com.weather.spt.bean.City;

import java.util.ArrayList;

class PersonalEditMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PersonalEditActivity activity;

    PersonalEditMenuItemClickListener(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.provinceText.setText(item.getTitle());
        //保存选择的省份
        activity.appDataStore.saveProvinceIndex(item.getItemId() - 1);
        //将区域封装成城市
        if (activity.provinces.get(item.getItemId() - 1).getProvinceId() == activity.provinces.get(item.getItemId() - 1).getCityList().get(0).getCityId()) {
            activity.cities = new ArrayList<City>();
            for (int j = 0; j < activity.provinces.get(item.getItemId() - 1).getCityList().get(0).getAreaList().size(); j++) {
                City city = new City();
                city.setCityId(activity.provinces.get(item.getItemId() - 1).getCityList().get(0).getAreaList().get(j).getAreaId());
                city.setCityName(activity.provinces.get(item.getItemId() - 1).getCityList().get(0).getAreaList().get(j).getAreaName());
                activity.cities.add(city);
            }
        } else {
            activity.cities = activity.provinces.get(item.getItemId() - 1).getCityList();
        }
        activity.showCityMenu();
        // The city text goes back to its prompt, because a city chosen before no longer belongs to
        // the new province.
        activity.cityText.setText(activity.getString(R.string.city_nonull));
        String province = String.valueOf(item.getTitle());
        //添加用户所在地
        activity.userInfo.setProvince(province);
        return false;
    }
}
