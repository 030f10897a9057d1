/*
 * Keeps the registration JSON it was built with so each log line pairs the server's status with
 * the request that caused it.
 */
package com.weather.spt.service;

import android.util.Log;

import com.weather.spt.bean.BaseBean;

import org.json.JSONObject;

import rx.functions.Action1;

/** Logs the server's answer to the push registration it was sent. */
class RegisterDoOnNextAction implements Action1<BaseBean> {
    final RegisterPushService service;
    final JSONObject registration;

    RegisterDoOnNextAction(RegisterPushService service, JSONObject registration) {
        this.service = service;
        this.registration = registration;
    }

    @Override
    public void call(BaseBean result) {
        // A null reply is logged with status null instead of being dereferenced.
        Log.i("RegisterPushService", "register " + registration + ": " + (result == null ? null : result.getStatus()));
    }
}
