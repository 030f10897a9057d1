/*
 * Each request method builds its AccountService from ApiClient's Retrofit, runs the call on
 * RxJava's io scheduler and hands the single reply or error to a receiver on the Android main
 * thread. The three setters choose who hears those replies. setListener serves requestUserInfo,
 * queryByMobile, logout and unbindWeChat; attachView serves fetchUserInfo; setCallback serves
 * updateUserInfo and uploadAvatar. A receiver field is read when the reply arrives, not when the
 * request starts, so a receiver swapped in between gets the answer.
 */
package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.ResponseResult;
import com.weather.spt.bean.UserBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The signed-in user on the server: the user's info (personal centre: UserInfoListener; main screen:
 * UserInfoCallback), messages, logout, WeChat unbinding, and the profile and photo edits
 * (HomeSchoolCallback).
 */
public class UserPresenter {

    /**
     * Null until setListener runs, and the replies read it without a check, so setListener must
     * come before any request that answers through it.
     */
    private UserInfoListener listener;
    private AreaListListener bindListener;
    private UserInfoCallback view;
    private HomeSchoolCallback callback;

    /**
     * The intersection bound makes one object fill both roles, so the personal centre passes
     * itself once and both fields point at it.
     */
    public <T extends UserInfoListener & AreaListListener> void setListener(T listener) {
        this.listener = listener;
        this.bindListener = listener;
    }

    public void attachView(UserInfoCallback view) {
        this.view = view;
    }

    public void setCallback(HomeSchoolCallback callback) {
        this.callback = callback;
    }

    /**
     * A new service proxy is created for every request; this class keeps none between calls.
     */
    private AccountService service() {
        return ApiClient.getRetrofit().create(AccountService.class);
    }

    /**
     * Makes the same server call as fetchUserInfo; only the receiver differs, as this one answers
     * the personal centre through listener.
     */
    public void requestUserInfo(String mobile, String deviceId, String token) {
        service().userInfo(mobile, deviceId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        listener.onUserInfoResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onUserInfoError(e);
                    }
                });
    }

    /**
     * Answers the main screen through view, which attachView must have set before the reply
     * arrives.
     */
    public void fetchUserInfo(String mobile, String deviceId, String token) {
        service().userInfo(mobile, deviceId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        view.onUserLoaded(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onUserInfoError(e);
                    }
                });
    }

    /**
     * Fetches the string list kept for the mobile number; the list goes to onAreaListResult and a
     * failure goes to onBindStatusError, both on listener.
     */
    public void queryByMobile(String mobile) {
        service().messages(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> list) {
                        listener.onAreaListResult(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onBindStatusError(e);
                    }
                });
    }

    /**
     * Only reports the server's answer to listener; this method changes no stored sign-in state
     * itself.
     */
    public void logout(String mobile, String token) {
        service().logout(mobile, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        listener.onLogoutResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onLogoutError(e);
                    }
                });
    }

    /**
     * Unlike the other listener requests, results go through the AreaListListener side of the
     * object from setListener, as the server's reply map.
     */
    public void unbindWeChat(String mobile, String token, String userId) {
        service().unbindWeChat(mobile, token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HashMap<String, Object>>() {
                    @Override
                    public void call(HashMap<String, Object> map) {
                        bindListener.onUnbindResult(map);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        bindListener.onUnbindError(e);
                    }
                });
    }

    /**
     * params is handed to the service unchanged, so the caller decides which fields are sent; the
     * updated user comes back to callback.
     */
    public void updateUserInfo(String mobile, String deviceId, String token, JSONObject params) {
        service().updateUser(mobile, deviceId, token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        callback.onUserUpdated(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.onUpdateFailed(e);
                    }
                });
    }

    /**
     * The Base64 text is wrapped in a one-field Gson body, e.g. "abc" becomes {"photo":"abc"}; the
     * reply is parsed as the user and passed to callback.onAvatarUploaded.
     */
    public void uploadAvatar(String deviceId, String userId, String token, String base64) {
        JsonObject photo = new JsonObject();
        photo.addProperty("photo", base64);
        service().uploadAvatar(deviceId, userId, token, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean bean) {
                        callback.onAvatarUploaded(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.onAvatarFailed(e);
                    }
                });
    }
}
