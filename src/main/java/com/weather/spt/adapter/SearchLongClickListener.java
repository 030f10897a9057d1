package com.weather.spt.adapter;

import android.view.View;

/** Told which row of the list was long-pressed. */
public interface SearchLongClickListener {
    void onItemLongClick(View view, int position);
}
