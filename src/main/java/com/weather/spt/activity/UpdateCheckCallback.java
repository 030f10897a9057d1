/*
 * Decides after a version check whether to show an update prompt. With showResult set, it shows
 * the update dialog for a newer version and a latest-version notice otherwise. Without it, the
 * dialog appears only for a newer version that is mandatory or last checked more than a day ago.
 * The check time is saved after every success.
 */
package com.weather.spt.activity;

import android.widget.Toast;

import co.weather.app.R;

import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.UpdateCallback;
import com.weather.spt.util.UpdateDialogHelper;

class UpdateCheckCallback implements UpdateCallback {
    final MainActivity activity;
    final boolean showResult;

    UpdateCheckCallback(MainActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        boolean hasNewVersion = info.getVersion() > AppUtils.getVersionCode(activity);
        int mustUpdate = info.getMust_update();
        // With no stored time, the default -1 makes the gap larger than 86,400,000 ms, so a first
        // check counts as overdue.
        boolean outOfUpdateTime = (System.currentTimeMillis() - SpUtils.getLong("lastChecked", -1L, activity)) > 24 * 60 * 60 * 1000;
        if (showResult) {
            if (hasNewVersion) {
                activity.showUpdateDialog(info);
            } else {
                UpdateDialogHelper.showUpdateDialog(activity.getContext(), activity.getResources().getString(R.string.lastest_version));
            }
        } else {
            if (hasNewVersion && (mustUpdate == 1 || outOfUpdateTime)) {
                activity.showUpdateDialog(info);
            }
        }
        // Saved after every successful check, whether a dialog showed or not, which starts the
        // one-day window again.
        SpUtils.putLong("lastChecked", System.currentTimeMillis(), activity);
    }

    @Override
    public void onFailure() {
        // A failed check stays silent unless showResult is set.
        if (showResult) {
            Toast.makeText(activity, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
