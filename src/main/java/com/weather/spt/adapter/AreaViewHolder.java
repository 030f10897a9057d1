/*
 * Holds one area row: the place TextView, found once when the holder is built, and the owning
 * adapter, kept so click handling can reach it.
 */
package com.weather.spt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

/**
 * 区县结点的ViewHolder
 *
 */
class AreaViewHolder extends RecyclerView.ViewHolder {
    final AreaDetailAdapter adapter;
    public TextView textView;

    public AreaViewHolder(AreaDetailAdapter adapter,View view){
        super(view);
        this.adapter=adapter;
        textView=(TextView)view.findViewById(R.id.item_place);
    }
}
