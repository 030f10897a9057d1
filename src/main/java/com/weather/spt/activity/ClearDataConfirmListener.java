package com.weather.spt.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** Clears the app's caches (pictures and cached weather) once the user confirms. */
class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearDataConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        delete(activity.getCacheDir());
        Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
