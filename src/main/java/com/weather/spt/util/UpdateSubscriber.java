package com.weather.spt.util;

import com.weather.spt.bean.UpdateInfo;

import rx.Subscriber;

/**
 * Hands the update check's answer to its callback: the version info, or the failure.
 */
class UpdateSubscriber extends Subscriber<UpdateInfo> {
    final UpdateCallback callback;

    UpdateSubscriber(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailure();
    }

    @Override
    public void onNext(UpdateInfo updateInfo) {
        callback.onSuccess(updateInfo);
    }
}
