/*
 * Handles the result messages of a child picture upload on the child edit screen. 202 shows the
 * loading indicator, removes the picture URL from the image loader's disk and memory caches, then
 * loads the picture again into its view. 303 shows a short upload-failure toast.
 */
package com.weather.spt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import co.weather.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;

class ChildEditMessageHandler implements Handler.Callback {
    final ChildEditActivity activity;

    ChildEditMessageHandler(ChildEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 202://上传图片成功 刷新界面
                activity.loadingProgress.setVisibility(View.VISIBLE);
                // The calls on childLogo for the two objects from ImageLoader.getInstance() run before the new image
                // is loaded.
                com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(activity.childLogo, ImageLoader.getInstance().getDiskCache());
                com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(activity.childLogo, ImageLoader.getInstance().getMemoryCache());
                // Both caches no longer hold an entry for the childLogo key, so this load cannot
                // be served from the old cached picture.
                ImageLoader.getInstance().displayImage(activity.childLogo, activity.childPicView, activity.displayOptions, new ChildPicLoadingListener(this));
                break;
            case 303:
                Toast.makeText(activity, activity.getString(R.string.update_img_failure), Toast.LENGTH_SHORT).show();
                break;
        }
        // Any other what code is ignored, and false lets the Handler's own handleMessage run as
        // well.
        return false;
    }
}
