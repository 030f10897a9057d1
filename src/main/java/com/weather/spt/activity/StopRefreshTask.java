package com.weather.spt.activity;

/**
 * Ends the pull-to-refresh animation of the test screen.
 */
class StopRefreshTask implements Runnable {
    final FragmentTestActivity activity;

    StopRefreshTask(FragmentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(false);
    }
}
