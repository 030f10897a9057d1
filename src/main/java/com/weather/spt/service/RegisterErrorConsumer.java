package com.weather.spt.service;

import com.weather.spt.event.PushResultEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/** The push registration request failed: the main screen offers a retry (-1). */
class RegisterErrorConsumer implements Action1<Throwable> {
    final RegisterPushService service;

    RegisterErrorConsumer(RegisterPushService service) {
        this.service = service;
    }

    @Override
    public void call(Throwable throwable) {
        EventBus.getDefault().post(new PushResultEvent(-1, "设置预警信息推送失败，请重试"));
    }
}
