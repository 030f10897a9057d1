package com.weather.spt.adapter;

import android.view.View;

/** Passes a tap on a row to the adapter's listener with the row's position. */
class SearchClickHandler implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchResultViewHolder holder;

    SearchClickHandler(SearchResultAdapter adapter, SearchResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
    }
}
