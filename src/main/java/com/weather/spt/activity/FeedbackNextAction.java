/*
 * Handles the server's reply to a feedback submission. Status 0 shows thanks and finishes
 * FeedbackActivity. Any other status shows the reply's desc text and leaves the screen open for
 * another try.
 */
package com.weather.spt.activity;

import android.widget.Toast;

import com.weather.spt.bean.BaseBean;

import rx.functions.Action1;

/** Feedback accepted (status 0): thanks and close; otherwise the server's reason is shown. */
class FeedbackNextAction implements Action1<BaseBean> {
    final FeedbackActivity activity;

    FeedbackNextAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseBean result) {
        if (result.getStatus() == 0) {
            Toast.makeText(activity, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, result.getDesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
