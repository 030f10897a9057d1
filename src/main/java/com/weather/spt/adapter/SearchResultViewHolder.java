/*
 * Holds one search result row: the item_place_detail TextView, found once when the holder is
 * built, and the owning adapter, kept so click handling can reach it.
 */
package com.weather.spt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

/**
 * 搜索结果的ViewHolder
 *
 */
class SearchResultViewHolder extends RecyclerView.ViewHolder {
    final SearchResultAdapter adapter;
    public TextView textView;

    public SearchResultViewHolder(SearchResultAdapter adapter,View view){
        super(view);
        this.adapter=adapter;
        textView=(TextView)view.findViewById(R.id.item_place_detail);

    }
}
