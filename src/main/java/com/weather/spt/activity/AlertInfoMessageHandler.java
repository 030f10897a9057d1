/*
 * Reacts to messages sent to the alert screen's handler, choosing by the message's what code. 101
 * shows the alert list. 202 hides the refresh text and progress bar and shows the tips text. 303
 * hides the progress bar, shows a network error toast and makes the refresh text clickable through
 * AlertInfoRefreshClickListener.
 */
package com.weather.spt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import co.weather.app.R;

class AlertInfoMessageHandler implements Handler.Callback {
    final AlertInfoActivity activity;

    AlertInfoMessageHandler(AlertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101) {
            activity.showAlertList();
        }
        if (msg.what == 202) {
            activity.freshenTextView.setVisibility(View.GONE);
            activity.loadingProgressBar.setVisibility(View.GONE);
            activity.tipsTextView.setVisibility(View.VISIBLE);
        }
        if (msg.what == 303) {
            activity.loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.net_bad), Toast.LENGTH_LONG).show();
            activity.freshenTextView.setVisibility(View.VISIBLE);
            activity.freshenTextView.setOnClickListener(new AlertInfoRefreshClickListener(this));
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
