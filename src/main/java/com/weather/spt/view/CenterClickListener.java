package com.weather.spt.view;

import android.view.View;

/**
 * Tap on the centre of the ring: reported to the menu listener.
 */
class CenterClickListener implements View.OnClickListener {
    final CircleMenuView menuView;

    CenterClickListener(CircleMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (menuView.menuListener != null) {
            menuView.menuListener.onCenterClick(v);
        }
    }
}
