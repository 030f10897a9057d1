package com.weather.spt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.spt.util.NetworkUtils;

/** Waits for the network to come back, then has the city service query the user's cities once. */
class NetworkChangeReceiver extends BroadcastReceiver {
    final CityManageService service;

    NetworkChangeReceiver(CityManageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.getNetworkType(context) != 0) {
            service.unregisterReceiver(this);
            service.checkNetworkAndQuery();
        }
    }
}
