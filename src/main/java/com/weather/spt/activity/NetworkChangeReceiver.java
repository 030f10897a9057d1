/*
 * Ignores broadcasts while NetworkUtils reports network type 0. On the first other type, it
 * unregisters itself, clears activity.networkReceiver, and refreshes the fragment of the page
 * currently shown.
 */
package com.weather.spt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.spt.adapter.WeatherAdapter;
import com.weather.spt.adapter.WeatherPageHolder;
import com.weather.spt.util.NetworkUtils;

/** Waits, after an offline location attempt, for the network to come back, then reloads the page shown. */
class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.getNetworkType(context) == 0) {
            return;
        }
        // Unregistering at once makes this a one-shot wait. Clearing the field drops the
        // activity's reference to the receiver.
        activity.unregisterReceiver(this);
        activity.networkReceiver = null;
        WeatherPageHolder holder = ((WeatherAdapter) activity.viewPager.getAdapter()).getCurrentHolder();
        // The adapter may have no current holder or fragment yet; then nothing is refreshed.
        if (holder != null && holder.fragment != null) {
            holder.fragment.refreshNow();
        }
    }
}
