package com.weather.spt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the personal centre's message notice (message 1) or hides it (0), and stops the spinner.
 */
class PersonalHandlerCallback implements Handler.Callback {
    final PersonalActivity activity;

    PersonalHandlerCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.messageText.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
        activity.loadingBar.setVisibility(View.GONE);
        return true;
    }
}
