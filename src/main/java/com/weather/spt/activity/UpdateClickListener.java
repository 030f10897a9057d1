/*
 * Handles the update button of the main screen's update dialog: it opens the app's page in the
 * first installed store of a preferred list, falls back to openAppStore, and closes the dialog
 * only for optional updates.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.util.CommonUtils;

/**
 * "Update": opens this app's page in the first installed store of the list, else the download page
 * (openAppStore). The dialog stays up for a forced update.
 */
class UpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String[] storePackages;
    final UpdateInfo updateInfo;
    final AlertDialog dialog;

    UpdateClickListener(MainActivity activity, String[] storePackages, UpdateInfo updateInfo, AlertDialog dialog) {
        this.activity = activity;
        this.storePackages = storePackages;
        this.updateInfo = updateInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String store = null;
        // Order matters: with packages {A, B} both installed, A wins; with only B installed, B is
        // used.
        for (String pkg : storePackages) {
            if (CommonUtils.isAppInstalled(activity.getApplicationContext(), pkg)) {
                store = pkg;
                break;
            }
        }
        if (store != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // Pinning the package sends the market link to that store instead of letting the
            // system choose.
            intent.setPackage(store);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            activity.openAppStore();
        }
        // Any must_update other than 0 leaves the dialog up, so a forced update cannot be
        // dismissed here.
        if (updateInfo.getMust_update() == 0) {
            dialog.dismiss();
        }
    }
}
