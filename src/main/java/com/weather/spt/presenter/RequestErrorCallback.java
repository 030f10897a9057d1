package com.weather.spt.presenter;

import com.weather.spt.bean.AuthCodeBean;
import com.weather.spt.bean.UserBean;

/** The register screen's replies: the SMS code request, the registration, and their failures. */
public interface RequestErrorCallback {

    void onAuthCodeResult(AuthCodeBean response);

    void onRegisterResult(UserBean response);

    void onCodeError(Throwable exception);

    void onTimeoutError(Throwable exception);

    void onRegisterError(Throwable exception);
}
