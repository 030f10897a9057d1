/*
 * Runs the countdown on the binding screen's get-code button, showing the whole seconds left on
 * each tick. When time runs out, the button becomes clickable again with its first label and
 * normal background.
 */
package com.weather.spt.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import co.weather.app.R;

class BindingMobileCountDownTimer extends CountDownTimer {
    final BindingMobileActivity activity;

    BindingMobileCountDownTimer(BindingMobileActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setBackgroundResource(R.drawable.vcode_normal_style);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Integer division drops the fraction, so 59,500 ms left shows as 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
