package com.weather.spt.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weather.spt.service.CityManageBinder;
import com.weather.spt.util.CommonUtils;

/** Hands the city service's binder to the main screen or the place manager once bound. */
class CityServiceConnection implements ServiceConnection {
    final MainActivity mainActivity;
    final EditPlaceActivity editActivity;

    CityServiceConnection(MainActivity activity) {
        this.mainActivity = activity;
        this.editActivity = null;
    }

    CityServiceConnection(EditPlaceActivity activity) {
        this.mainActivity = null;
        this.editActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CityManageBinder binder = (CityManageBinder) service;
        if (mainActivity != null) {
            mainActivity.clientSyncService = binder;
            // A phone permission held before start brings no permission result, so its device id
            // is given here.
            if (MainActivity.hasPermission(mainActivity, Manifest.permission.READ_PHONE_STATE)) {
                binder.setDeviceId(CommonUtils.getDeviceId(mainActivity.getApplication()));
            }
            binder.setActivity(mainActivity);
        } else {
            editActivity.cloudService = binder;
            binder.setActivity(editActivity);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
