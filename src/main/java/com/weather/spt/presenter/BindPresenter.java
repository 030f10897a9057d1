/*
 * Sends one WeChat binding request through AccountService and passes the server's map, or the
 * failure, to the AreaListListener on the main thread. setListener and setView write the same
 * field, so either one serves, but one of them must be called before bind().
 */
package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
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
                .subscribe(new Action1<HashMap<String, Object>>() {
                    @Override
                    public void call(HashMap<String, Object> map) {
                        // The map is passed on as parsed, status included, with no check. Only the
                        // bind methods of the listener are used here.
                        listener.onBindResult(map);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onBindError(e);
                    }
                });
    }
}
