/*
 * Closes TidaDialogActivity when its back icon is tapped, without setting any result.
 */
package com.weather.spt.activity;

import android.view.View;

/**
 * Back icon: closes the screen.
 */
class TidaBackClickListener implements View.OnClickListener {
    final TidaDialogActivity activity;

    TidaBackClickListener(TidaDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
