/*
 * Two sign-in calls on AccountService, each answering its own view on the main thread.
 * login(String, JSONObject) answers the LoginView set by attachView; login(JsonObject) answers the
 * WxLoginCallback set by setView. The overloads differ by argument type (mobile plus an org.json
 * JSONObject, versus a Gson JsonObject alone), so the arguments choose the path. Each reply bean
 * is passed on without checks.
 */
package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.bean.WXLoginBean;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Signs in with mobile and password (LoginView), or with a WeChat user (WxLoginCallback). */
public class LoginPresenter {

    private LoginView view;
    private WxLoginCallback wxView;

    public void attachView(LoginView view) {
        this.view = view;
    }

    public void setView(WxLoginCallback view) {
        this.wxView = view;
    }

    public void login(String mobile, JSONObject params) {
        ApiClient.getRetrofit().create(AccountService.class).login(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginUserBean>() {
                    @Override
                    public void call(LoginUserBean bean) {
                        // Failures go to onLoginFailed, which LoginView implements by default as
                        // nothing, so a screen that does not override it sees no failure.
                        view.onLoginResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onLoginFailed(e);
                    }
                });
    }

    public void login(JsonObject weChatUser) {
        ApiClient.getRetrofit().create(AccountService.class).weChatLogin(weChatUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WXLoginBean>() {
                    @Override
                    public void call(WXLoginBean bean) {
                        wxView.onLoginResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        wxView.onLoginError(e);
                    }
                });
    }
}
