package com.weather.spt.presenter;

import com.weather.spt.bean.LoginUserBean;

import java.util.HashMap;

/** The phone-binding screen's replies: the SMS code request (status as a number), the binding sign-in, failures. */
public interface BindingView {

    void onLoginSuccess(LoginUserBean bean);

    void onRequestError(Throwable e);

    void onVerifyCodeResult(HashMap<String, Object> result);
}
