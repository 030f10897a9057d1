package com.weather.spt.presenter;

import com.weather.spt.bean.UserBean;

/** The main screen's replies about the signed-in user. */
public interface UserInfoCallback {

    void onUserLoaded(UserBean userBean);

    void onUserInfoChanged(UserBean user);

    void onUserInfoError(Throwable throwable);
}
