/*
 * Runs the countdown on the register screen's get-code view, showing the seconds left. When it
 * ends, the view is clickable again with its first label and normal background.
 */
package com.weather.spt.activity;

import android.os.CountDownTimer;

import co.weather.app.R;

class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        activity.getCodeTextView.setClickable(true);
        activity.getCodeTextView.setText("获取验证码");
        activity.getCodeTextView.setBackgroundResource(R.drawable.vcode_normal_style);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Integer division: 30,999 ms left shows as 30.
        activity.getCodeTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
