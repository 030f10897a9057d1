package com.weather.spt.adapter;

import android.view.View;

/** Passes a tap on a row to the adapter's listener with the row's position. */
class PlaceClickHandler implements View.OnClickListener {
    final PlaceAdapter adapter;
    final PlaceViewHolder holder;

    PlaceClickHandler(PlaceAdapter adapter, PlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
    }
}
