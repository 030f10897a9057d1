package com.weather.spt.presenter;

import com.weather.spt.bean.UserBean;

/** The password reset screen's replies: the SMS code request, the reset, and their failures. */
public interface AccountCallback {

    void onVcodeResult(UserBean object);

    void onVcodeError(Throwable throwable);

    void onResetResult(UserBean object);

    void onResetError(Throwable throwable);
}
