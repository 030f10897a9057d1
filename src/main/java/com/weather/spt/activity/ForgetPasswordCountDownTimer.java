/*
 * Runs the countdown on the forgot-password get-code button and shows the seconds left. When it
 * ends, the button is clickable again with its first label and style.
 */
package com.weather.spt.activity;

import android.os.CountDownTimer;

import co.weather.app.R;

class ForgetPasswordCountDownTimer extends CountDownTimer {
    final ForgetPasswordActivity activity;

    ForgetPasswordCountDownTimer(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        activity.vcodeButton.setClickable(true);
        activity.vcodeButton.setText("获取验证码");
        activity.vcodeButton.setBackgroundResource(R.drawable.vcode_normal_style);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Whole seconds only: 4,800 ms left shows as 4.
        activity.vcodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
