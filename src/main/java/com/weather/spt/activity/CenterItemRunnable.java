package com.weather.spt.activity;

/**
 * Animates the circle menu's centre: every half second the next of the current signal's frames
 * (four pictures and its colour; all 0, no background, without a signal) becomes its background.
 */
class CenterItemRunnable implements Runnable {
    final MainActivity activity;

    CenterItemRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] frames = activity.currentBgIds;
        activity.bgIndex = (activity.bgIndex + 1) % frames.length;
        activity.centerItemLayout.setBackgroundResource(frames[activity.bgIndex]);
        activity.centerItemLayout.postDelayed(activity.centerPostTask, 500);
    }
}
