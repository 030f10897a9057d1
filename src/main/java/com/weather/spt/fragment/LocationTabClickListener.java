package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The location arc icon: jumps to the located place's page. */
class LocationTabClickListener implements View.OnClickListener {
    final HomeWeatherFragment3 fragment;

    LocationTabClickListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewPagerEvent(0));
    }
}
