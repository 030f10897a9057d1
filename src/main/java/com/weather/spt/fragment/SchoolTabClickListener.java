package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.app.AppState;
import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The school arc icon: with two children a popup picks the school, else it jumps to the school's page. */
class SchoolTabClickListener implements View.OnClickListener {
    final HomeWeatherFragment3 fragment;

    SchoolTabClickListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppState.userHomeAndSchool.getData().getChildren().size() == 2) {
            fragment.childPopup.showAsDropDown(fragment.schoolIcon);
        } else {
            EventBus.getDefault().post(new ViewPagerEvent(2));
        }
    }
}
