/*
 * Handles messages on the personal edit screen. 101 opens the province menu and loads the cities
 * of a stored province. 202 follows a successful photo upload: it saves the new photo on the
 * current user, notifies listeners and reloads the picture. 303 hides the save progress and shows
 * a failure toast.
 */
package com.weather.spt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import co.weather.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.UserBean;
import com.weather.spt.event.EventMessage;
import com.weather.spt.util.SpUtils;

class PersonalEditMessageHandler implements Handler.Callback {
    final PersonalEditActivity activity;

    PersonalEditMessageHandler(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.showProvinceMenu();
                // -1 means no province index is stored, and then no city list is loaded.
                if (activity.appDataStore.getProvinceIndex() != -1) {
                    activity.loadCities(activity.appDataStore.getProvinceIndex());
                }
                break;
            case 202://上传图片成功 刷新界面
                // The new URL goes into the current user. The user is then serialized with Gson,
                // stored under "UserBean", and an EventMessage with code 4 is posted on the
                // default EventBus.
                AppState.currentUser.getUser_info().setPhoto(activity.photoUrl);
                SpUtils.putString("UserBean", new Gson().toJson(AppState.currentUser, UserBean.class), activity);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4));
                activity.saveProgress.setVisibility(View.GONE);//隐藏保存进度
                activity.loadingProgress.setVisibility(View.VISIBLE);//显示正在加载
                // The calls on photoUrl for the two objects from ImageLoader.getInstance() run before the new image
                // is loaded.
                com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(activity.photoUrl, ImageLoader.getInstance().getDiskCache());
                com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(activity.photoUrl, ImageLoader.getInstance().getMemoryCache());
                // With the photoUrl key gone from both caches, the picture is fetched fresh.
                // UserPicLoadingListener gets the load callbacks.
                ImageLoader.getInstance().displayImage(activity.photoUrl, activity.userPicView, activity.imageOptions, new UserPicLoadingListener(this));
                break;
            case 303:
                activity.saveProgress.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.update_img_failure), Toast.LENGTH_SHORT).show();
                break;
        }
        // Other codes are ignored, and false lets the Handler's own handleMessage run too.
        return false;
    }
}
