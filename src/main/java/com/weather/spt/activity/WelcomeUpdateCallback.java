/*
 * Receives the update check started by tapping the welcome text and reports the result in a dialog
 * or a toast.
 */
package com.weather.spt.activity;

import android.widget.Toast;

import co.weather.app.R;

import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.UpdateCallback;
import com.weather.spt.util.UpdateDialogHelper;

/**
 * Shows the update check's answer on the welcome screen: the new version's text, "latest
 * version", or the failure.
 */
class WelcomeUpdateCallback implements UpdateCallback {
    final WelcomeActivity activity;

    WelcomeUpdateCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        // Compares the server's version code with the installed one; equal counts as latest, e.g.
        // server 12 and installed 12 shows the latest-version text.
        if (info.getVersion() > AppUtils.getVersionCode(activity)) {
            UpdateDialogHelper.showUpdateDialog(activity, info.getVersion_desc());
        } else {
            UpdateDialogHelper.showUpdateDialog(activity, activity.getString(R.string.lastest_version));
        }
    }

    @Override
    public void onFailure() {
        // Unlike the About screen's callback, no loading dialog is dismissed here.
        Toast.makeText(activity, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
    }
}
