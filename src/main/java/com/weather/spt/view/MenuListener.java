package com.weather.spt.view;

import android.view.View;

/**
 * Told by CircleMenuView which item was chosen (tapped, or turned to the top) and when its centre
 * is tapped.
 */
public interface MenuListener {

    void onItemClick(View view, int tag);

    void onCenterClick(View view);
}
