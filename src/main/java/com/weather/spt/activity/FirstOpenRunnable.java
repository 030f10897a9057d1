package com.weather.spt.activity;

import android.content.Intent;

/** On the first start, opens the guide (which clears the first-open flag). */
class FirstOpenRunnable implements Runnable {
    final MainActivity activity;

    FirstOpenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }
}
