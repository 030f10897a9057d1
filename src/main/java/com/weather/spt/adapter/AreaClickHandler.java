package com.weather.spt.adapter;

import android.view.View;

/** Passes a tap on a row to the adapter's listener with the row's position. */
class AreaClickHandler implements View.OnClickListener {
    final AreaDetailAdapter adapter;
    final AreaViewHolder holder;

    AreaClickHandler(AreaDetailAdapter adapter, AreaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
    }
}
