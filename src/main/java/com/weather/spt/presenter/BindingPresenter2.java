package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;

import org.json.JSONObject;

import java.net.SocketTimeoutException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SMS codes and new accounts: registering a mobile (RequestErrorCallback), and binding a mobile to a
 * new WeChat user (BindingView).
 */
public class BindingPresenter2 {

    private RequestErrorCallback registerView;
    private BindingView bindingView;

    public void attachView(RequestErrorCallback view) {
        this.registerView = view;
    }

    public void attachView(BindingView view) {
        this.bindingView = view;
    }

    private AccountService service() {
        return ApiClient.getRetrofit().create(AccountService.class);
    }

    public void requestAuthCode(String imei, JSONObject params) {
        service().requestCode(imei, "register", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> registerView.onAuthCodeResult(bean), e -> registerView.onCodeError(e));
    }

    public void register(String mobile, JSONObject params) {
        service().register(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> registerView.onRegisterResult(bean), e -> {
                    if (e instanceof SocketTimeoutException) {
                        registerView.onTimeoutError(e);
                    } else {
                        registerView.onRegisterError(e);
                    }
                });
    }

    public void sendVerifyCode(String imei, JsonObject params) {
        service().requestCodeMap(imei, "bind", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> bindingView.onVerifyCodeResult(map), e -> bindingView.onRequestError(e));
    }

    public void bindMobile(String mobile, JsonObject params) {
        service().bindMobile(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> bindingView.onLoginSuccess(bean), e -> bindingView.onRequestError(e));
    }
}
