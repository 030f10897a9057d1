package com.weather.spt.adapter;

import android.view.View;

/** Passes a long press on a row to the adapter's listener with the row's position. */
class SearchLongClickHandler implements View.OnLongClickListener {
    final SearchResultAdapter adapter;
    final SearchResultViewHolder holder;

    SearchLongClickHandler(SearchResultAdapter adapter, SearchResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        return true;
    }
}
