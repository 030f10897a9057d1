package com.weather.spt.adapter;

import android.view.View;

/** Passes a tap on a row to the adapter's listener with the row's position. */
class CityClickHandler implements View.OnClickListener {
    final CityDetailAdapter adapter;
    final CityViewHolder holder;

    CityClickHandler(CityDetailAdapter adapter, CityViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
    }
}
