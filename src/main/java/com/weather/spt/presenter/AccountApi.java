/*
 * Each request builds an AccountService from ApiClient's Retrofit, runs the call on the io
 * scheduler and delivers the result or the error to the attached AccountCallback on the Android
 * main thread. attachView must come before either request, since both callbacks read the view
 * field.
 */
package com.weather.spt.presenter;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.UserBean;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Resets a forgotten password: the SMS code to the account's mobile, then the new password. */
public class AccountApi {

    private AccountCallback view;

    public void attachView(AccountCallback view) {
        this.view = view;
    }

    /**
     * Always sends purpose "reset", so the code goes out only for a mobile that has an account.
     * deviceId is passed as the imei query.
     */
    public void requestVcode(String deviceId, JSONObject params) {
        ApiClient.getRetrofit().create(AccountService.class).requestCodeStatus(deviceId, "reset", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        view.onVcodeResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onVcodeError(e);
                    }
                });
    }

    /**
     * The mobile goes in the query and params in the body. Any parsed server reply reaches
     * onResetResult whatever its status, while network or parsing failures go to onResetError.
     */
    public void resetPassword(String mobile, JSONObject params) {
        ApiClient.getRetrofit().create(AccountService.class).resetPassword(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        view.onResetResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onResetError(e);
                    }
                });
    }
}
