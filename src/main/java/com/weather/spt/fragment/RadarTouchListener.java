package com.weather.spt.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.weather.spt.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/** While a finger is on the radar, the pager does not take the swipe (messages 9 and 8 to the main screen). */
class RadarTouchListener implements View.OnTouchListener {
    final HomeWeatherFragment3 fragment;

    RadarTouchListener(HomeWeatherFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new EventMessage(9));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new EventMessage(8));
                break;
            default:
                break;
        }
        return false;
    }
}
