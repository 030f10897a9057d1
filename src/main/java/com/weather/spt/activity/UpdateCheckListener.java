package com.weather.spt.activity;

import android.widget.Toast;

import co.weather.app.R;

import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.UpdateCallback;
import com.weather.spt.util.UpdateDialogHelper;

/**
 * The About screen's update check result: closes the loading dialog, then offers the new version or
 * says the installed one is the latest; a failure is shown as a toast.
 */
class UpdateCheckListener implements UpdateCallback {
    final AboutActivity activity;

    UpdateCheckListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        activity.dismissLoadingDialog();
        if (info.getVersion() > AppUtils.getVersionCode(activity)) {
            activity.showUpdateDialog(info);
        } else {
            UpdateDialogHelper.showUpdateDialog(activity, activity.getString(R.string.lastest_version));
        }
    }

    @Override
    public void onFailure() {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
    }
}
