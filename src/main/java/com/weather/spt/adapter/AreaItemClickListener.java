package com.weather.spt.adapter;

import android.view.View;

/** Told which row of the list was tapped. */
public interface AreaItemClickListener {
    void onItemClick(View view, int position);
}
