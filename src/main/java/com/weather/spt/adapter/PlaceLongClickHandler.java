package com.weather.spt.adapter;

import android.view.View;

/** Passes a long press on a row to the adapter's listener with the row's position. */
class PlaceLongClickHandler implements View.OnLongClickListener {
    final PlaceAdapter adapter;
    final PlaceViewHolder holder;

    PlaceLongClickHandler(PlaceAdapter adapter, PlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        return true;
    }
}
