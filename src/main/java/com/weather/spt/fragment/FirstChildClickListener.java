package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The first child's picture in the school popup: jumps to that school's page. */
class FirstChildClickListener implements View.OnClickListener {
    final HomeWeatherFragment3 fragment;

    FirstChildClickListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewPagerEvent(2));
        fragment.childPopup.dismiss();
    }
}
