package com.weather.spt.service;

import com.weather.spt.bean.BaseBean;
import com.weather.spt.event.PushResultEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/** Tells the main screen the push registration took (2) or was refused by the server (-4, retried quietly). */
class RegisterSuccessConsumer implements Action1<BaseBean> {
    final RegisterPushService service;

    RegisterSuccessConsumer(RegisterPushService service) {
        this.service = service;
    }

    @Override
    public void call(BaseBean result) {
        if (result != null && result.getStatus() == 0) {
            EventBus.getDefault().post(new PushResultEvent(2, result.getDesc()));
        } else {
            EventBus.getDefault().post(new PushResultEvent(-4, result == null ? "" : result.getDesc()));
        }
    }
}
