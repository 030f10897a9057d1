/*
 * RecyclerView adapter for TXPoiAddressBean results, showing each bean's title and a
 * province-city-district line in item_poi_keyword_search rows. Each bound row's item layout gets a
 * PoiClickHandler that holds the bean itself rather than its position. A null list shows no rows.
 */
package com.weather.spt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.TXPoiAddressBean;

import java.util.List;

public class TXPoiKeywordSearchAdapter extends RecyclerView.Adapter<PoiViewHolder> {
    private List<TXPoiAddressBean> addresses;
    Context context;

    public TXPoiKeywordSearchAdapter(Context context, List<TXPoiAddressBean> addresses) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take its layout params from
        // the RecyclerView.
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_poi_keyword_search, viewGroup, false);
        PoiViewHolder viewHolder = new PoiViewHolder(this, view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PoiViewHolder holder, int position) {
        final TXPoiAddressBean address = addresses.get(position);
        holder.titleView.setText(address.getTitle());
        // Parts are joined with hyphens, e.g. province "P", city "C" and district "D" show as
        // "P-C-D".
        holder.addressView.setText(address.getProvince()
                + "-" + address.getCity() + "-" + address.getDistrict());
        // A new handler on each bind replaces the one from the row's earlier use, so a click
        // always refers to the bean now shown.
        holder.itemLayout.setOnClickListener(new PoiClickHandler(this, address));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, so onBindViewHolder is never called for
        // it.
        return addresses != null ? addresses.size() : 0;
    }
}
