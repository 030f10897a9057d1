package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.api.client.ApiClient;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in user on the server: the user's info (personal centre: UserInfoListener; main screen:
 * UserInfoCallback), messages, logout, WeChat unbinding, and the profile and photo edits
 * (HomeSchoolCallback).
 */
public class UserPresenter {

    private UserInfoListener listener;
    private AreaListListener bindListener;
    private UserInfoCallback view;
    private HomeSchoolCallback callback;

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

    private AccountService service() {
        return ApiClient.getRetrofit().create(AccountService.class);
    }

    public void requestUserInfo(String mobile, String deviceId, String token) {
        service().userInfo(mobile, deviceId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> listener.onUserInfoResult(bean), e -> listener.onUserInfoError(e));
    }

    public void fetchUserInfo(String mobile, String deviceId, String token) {
        service().userInfo(mobile, deviceId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> view.onUserLoaded(bean), e -> view.onUserInfoError(e));
    }

    public void queryByMobile(String mobile) {
        service().messages(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> listener.onAreaListResult(list), e -> listener.onBindStatusError(e));
    }

    public void logout(String mobile, String token) {
        service().logout(mobile, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onLogoutResult(result), e -> listener.onLogoutError(e));
    }

    public void unbindWeChat(String mobile, String token, String userId) {
        service().unbindWeChat(mobile, token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> bindListener.onUnbindResult(map), e -> bindListener.onUnbindError(e));
    }

    public void updateUserInfo(String mobile, String deviceId, String token, JSONObject params) {
        service().updateUser(mobile, deviceId, token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.onUserUpdated(bean), e -> callback.onUpdateFailed(e));
    }

    public void uploadAvatar(String deviceId, String userId, String token, String base64) {
        JsonObject photo = new JsonObject();
        photo.addProperty("photo", base64);
        service().uploadAvatar(deviceId, userId, token, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> callback.onAvatarUploaded(bean), e -> callback.onAvatarFailed(e));
    }
}
