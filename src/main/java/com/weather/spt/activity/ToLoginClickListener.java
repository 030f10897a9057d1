package com.weather.spt.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/** "Sign in" on the first-start tip: the tip closes and the sign-in screen opens. */
class ToLoginClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ToLoginClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
