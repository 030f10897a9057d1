package com.weather.spt.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.weather.spt.api.ApiUrls;

/**
 * "Update" in the About screen's dialog: opens the app's page in an app store, or the download
 * address in the browser when no store is installed.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    UpdateConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.appDownloadUrl)));
        }
    }
}
