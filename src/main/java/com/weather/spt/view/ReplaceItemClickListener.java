package com.weather.spt.view;

import android.view.View;

/**
 * Tap on an item put in by CircleMenuView.replaceItem: opens its page or reports its tag.
 */
class ReplaceItemClickListener implements View.OnClickListener {
    final CircleMenuView menuView;
    final int tag;

    ReplaceItemClickListener(CircleMenuView menuView, int tag) {
        this.menuView = menuView;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tag == 5) {
            menuView.openWeatherTrend();
        } else if (tag == 6) {
            menuView.openAlmanac();
        } else if (menuView.menuListener != null) {
            menuView.menuListener.onItemClick(v, tag);
        }
    }
}
