package com.weather.spt.activity;

import android.view.View;

import com.weather.spt.event.CircleMenuEvent;
import com.weather.spt.view.MenuListener;

import org.greenrobot.eventbus.EventBus;

/** A circle menu item tells the main screen and the pages which panel to show; the centre opens the signal page. */
class CircleMenuSelectListener implements MenuListener {
    final MainActivity activity;

    CircleMenuSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int tag) {
        EventBus.getDefault().post(new CircleMenuEvent(tag));
    }

    @Override
    public void onCenterClick(View view) {
        activity.openWeatherUrl();
    }
}
