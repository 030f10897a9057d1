package com.weather.spt.presenter;

import com.weather.spt.bean.WXLoginBean;

/** Told the reply to a sign-in with a WeChat user, or the failure. */
public interface WxLoginCallback {

    void onLoginResult(WXLoginBean wxLoginBean);

    void onLoginError(Throwable e);
}
