/*
 * Four AccountService calls, each subscribed on the io scheduler and answered on the main thread.
 * requestAuthCode and register report to the RequestErrorCallback, while sendVerifyCode and
 * bindMobile report to the BindingView. attachView is overloaded, so the argument's type chooses
 * the field, and the matching view must be attached before its calls. The two code requests differ
 * by the purpose string passed to the service ("register" or "bind") and by body type: an org.json
 * JSONObject versus a Gson JsonObject.
 */
package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.AuthCodeBean;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.bean.UserBean;

import org.json.JSONObject;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * SMS codes and new accounts: registering a mobile (RequestErrorCallback), and binding a mobile to a
 * new WeChat user (BindingView).
 */
public class RegisterPresenter {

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
                .subscribe(new Action1<AuthCodeBean>() {
                    @Override
                    public void call(AuthCodeBean bean) {
                        registerView.onAuthCodeResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        registerView.onCodeError(e);
                    }
                });
    }

    public void register(String mobile, JSONObject params) {
        service().register(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        registerView.onRegisterResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Only a SocketTimeoutException goes to onTimeoutError; every other
                        // throwable goes to onRegisterError, so the screen can handle a slow
                        // network apart from a refused registration.
                        if (e instanceof SocketTimeoutException) {
                            registerView.onTimeoutError(e);
                        } else {
                            registerView.onRegisterError(e);
                        }
                    }
                });
    }

    public void sendVerifyCode(String imei, JsonObject params) {
        service().requestCodeMap(imei, "bind", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HashMap<String, Object>>() {
                    @Override
                    public void call(HashMap<String, Object> map) {
                        // The reply map is passed on whole with no status check.
                        bindingView.onVerifyCodeResult(map);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // sendVerifyCode and bindMobile share onRequestError, so the view cannot
                        // tell from the call alone which request failed.
                        bindingView.onRequestError(e);
                    }
                });
    }

    public void bindMobile(String mobile, JsonObject params) {
        service().bindMobile(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginUserBean>() {
                    @Override
                    public void call(LoginUserBean bean) {
                        // A successful binding answers with a LoginUserBean, and it is handed to
                        // onLoginSuccess.
                        bindingView.onLoginSuccess(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        bindingView.onRequestError(e);
                    }
                });
    }
}
