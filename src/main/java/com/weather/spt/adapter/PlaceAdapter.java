/*
 * RecyclerView adapter that lists Province names, one item_place row each, with the theme's
 * selectableItemBackground for touch feedback. Binding attaches a PlaceClickHandler when a click
 * listener is set and a PlaceLongClickHandler when a long-click listener is set, each built from
 * this adapter and the holder. Both listeners are read at bind time only, so they must be in place
 * before rows are bound.
 */
package com.weather.spt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.Province;

import java.util.List;

/**
 * 省级结点的适配器
 *
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> {
    private List<Province> provinces;
    private LayoutInflater inflater;
    /**
     * Package-private so handlers in this package can reach it; while null, bound rows get no
     * click handler.
     */
    PlaceClickListener itemClickListener;
    /**
     * Package-private with no setter in this class; while null, bound rows get no long-click
     * handler.
     */
    PlaceLongClickListener itemLongClickListener;

    public PlaceAdapter(Context context,List<Province> provinces){
        this.provinces=provinces;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){
        View view=inflater.inflate(R.layout.item_place,viewGroup,false);
        PlaceViewHolder viewHolder=new PlaceViewHolder(this,view);
        TypedValue typedValue=new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so resourceId ends up naming
        // the drawable used as the row background.
        inflater.getContext().getTheme()
                .resolveAttribute(R.attr.selectableItemBackground,typedValue,true);
        view.setBackgroundResource(typedValue.resourceId);
        return viewHolder;
    }

    public void setItemClickListener(PlaceClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder,int position){
        Province province=provinces.get(position);
        holder.textView.setText(province.getProvinceName());

        if (itemClickListener!=null){
            holder.itemView.setOnClickListener(new PlaceClickHandler(this,holder));
        }
        // Click and long click are checked separately, so a row can have either, both or neither.
        if (itemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new PlaceLongClickHandler(this,holder));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return provinces.size();
    }

}
