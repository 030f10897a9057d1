package com.weather.spt.activity;

import com.weather.spt.bean.BaseBean;

import rx.functions.Action1;

/** The server answered the feedback: the progress dialog closes. */
class FeedbackSubmitAction implements Action1<BaseBean> {
    final FeedbackActivity activity;

    FeedbackSubmitAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseBean result) {
        activity.dismissProgress();
    }
}
