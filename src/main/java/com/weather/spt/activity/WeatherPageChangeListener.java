package com.weather.spt.activity;

import android.support.v4.view.ViewPager;

/** A page swiped to: the circle centre shows that page's stop-class signal. */
class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    WeatherPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateCenterItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
