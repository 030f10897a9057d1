/*
 * Click handler that posts ViewPagerEvent(1) on the default EventBus. The main screen's subscriber
 * switches the page; this class does not.
 */
package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The home arc icon: jumps to the home page. */
class HomeTabClickListener implements View.OnClickListener {
    final HomeWeatherFragment3 fragment;

    HomeTabClickListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewPagerEvent(1));
    }
}
