/*
 * Runs as a confirm dialog button. It clears the image loader's memory and disk caches, then calls
 * ActivityHelper.clearCache, and reports with a short toast.
 */
package com.weather.spt.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.spt.common.ActivityHelper;

/** Clears the app's caches (pictures and cached weather) once the user confirms. */
class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearDataConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        // Both cache levels are cleared, since clearing memory alone would let pictures reload
        // from disk.
        ImageLoader.getInstance().clearDiskCache();
        ActivityHelper.clearCache(activity);
        Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
    }
}
