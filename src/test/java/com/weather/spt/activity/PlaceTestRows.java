/*
 * Gives tests a bound row of a RecyclerView: row measures and lays the list out at an exact 1080
 * by 4000 pixels so view holders exist, then returns the row at an adapter position, and click
 * taps that row.
 */
package com.weather.spt.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test helper: lays a RecyclerView out and taps one of its rows. */
final class PlaceTestRows {

    private PlaceTestRows() {
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        row(list, position).performClick();
    }
}
