package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Binds a WeChat user to the signed-in account. */
public class BindPresenter {

    private AreaListListener listener;

    public void setListener(AreaListListener listener) {
        this.listener = listener;
    }

    public void setView(AreaListListener listener) {
        this.listener = listener;
    }

    public void bind(String userId, String mobile, JsonObject weChatUser) {
        ApiClient.getRetrofit().create(AccountService.class).bindWeChat(userId, mobile, weChatUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> listener.onBindResult(map), e -> listener.onBindError(e));
    }
}
