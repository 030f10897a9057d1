package com.weather.spt.presenter;

import com.weather.spt.bean.LoginUserBean;

/**
 * Told the reply to a sign-in with mobile and password, or the failure (the register screen, which
 * waits only for the reply, ignores failures).
 */
public interface LoginView {

    void onLoginResult(LoginUserBean status);

    default void onLoginFailed(Throwable throwable) {
    }
}
