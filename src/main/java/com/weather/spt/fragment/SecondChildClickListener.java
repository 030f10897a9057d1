package com.weather.spt.fragment;

import android.view.View;

import com.weather.spt.event.ViewPagerEvent;

import org.greenrobot.eventbus.EventBus;

/** The second child's picture in the school popup: jumps to that school's page. */
class SecondChildClickListener implements View.OnClickListener {
    final HomeWeatherFragment3 fragment;

    SecondChildClickListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewPagerEvent(3));
        fragment.childPopup.dismiss();
    }
}
