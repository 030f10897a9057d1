package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The home arc icon: jumps to the home page. */
class HomeTabClickListener implements View.OnClickListener {
    final HomeWeatherFragment fragment;

    HomeTabClickListener(HomeWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewPagerEvent(1));
    }
}
