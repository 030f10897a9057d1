package com.weather.spt.view;

import android.content.Context;

/** A thin line between the rows of a RecyclerView list (orientation 1 = vertical). */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
