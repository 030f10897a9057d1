package com.weather.spt.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/** "No thanks" on the first-start sign-in tip: the tip closes. */
class ThankClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ThankClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
