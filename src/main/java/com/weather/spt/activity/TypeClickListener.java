package com.weather.spt.activity;

import android.view.View;

/** Picks the alert type of the tapped button; a level tap then adds "type-level". */
class TypeClickListener implements View.OnClickListener {
    final AlertTypeActivity activity;
    private final int index;

    TypeClickListener(AlertTypeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectedAlertType = activity.typeButtons[index].getText().toString();
    }
}
