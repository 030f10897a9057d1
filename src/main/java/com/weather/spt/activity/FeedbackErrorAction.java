package com.weather.spt.activity;

import android.widget.Toast;

import rx.functions.Action1;

/** The feedback could not be sent: the dialog closes and the user is told. */
class FeedbackErrorAction implements Action1<Throwable> {
    final FeedbackActivity activity;

    FeedbackErrorAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.dismissProgress();
        Toast.makeText(activity, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
