/*
 * Holds one POI search row: the title and address TextViews and the item layout that takes clicks,
 * all found once when the holder is built. It also keeps the owning adapter.
 */
package com.weather.spt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

class PoiViewHolder extends RecyclerView.ViewHolder {
    final TXPoiKeywordSearchAdapter adapter;
    TextView titleView;
    TextView addressView;
    /**
     * The binding adapter sets the click listener on this layout rather than on itemView.
     */
    LinearLayout itemLayout;

    PoiViewHolder(TXPoiKeywordSearchAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.tv_detailAddress);
        addressView = (TextView) view.findViewById(R.id.tv_content);
        itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
    }
}
