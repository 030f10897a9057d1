/*
 * Responds to the default checkbox on the shortcut notification screen. Checking it colors its
 * text primary and adds each weather item from the full list that weatherItems does not hold yet.
 * Unchecking it sets the default color and empties weatherItems.
 */
package com.weather.spt.activity;

import android.widget.CompoundButton;

import co.weather.app.R;

import com.weather.spt.util.CommonUtils;

import java.util.ArrayList;

class ShortcutsNotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShortcutsNotificationSettingActivity activity;

    ShortcutsNotificationCheckedListener(ShortcutsNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.defaultCheckBox.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            ArrayList<String> list = CommonUtils.getWeatherItemList();
            for (int i = 0; i < list.size(); i++) {
                // The containsItem check prevents duplicates, so checking the box a second time
                // adds nothing new.
                if (!activity.containsItem(list.get(i))) {
                    activity.weatherItems.add(list.get(i));
                }
            }
        } else {
            activity.defaultCheckBox.setTextColor(activity.getResources().getColor(R.color.alert_check_default));
            activity.weatherItems.clear();
        }
    }
}
