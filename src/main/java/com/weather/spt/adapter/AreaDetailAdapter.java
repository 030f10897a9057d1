/*
 * RecyclerView adapter that lists Area names, one item_place row each. Every new row gets the
 * theme's selectableItemBackground for touch feedback. When a click listener is set, binding
 * attaches an AreaClickHandler built from this adapter and the holder, so the listener must be set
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

import com.weather.spt.bean.Area;

import java.util.List;

/**
 * 详细区县的适配器
 *
 */
public class AreaDetailAdapter extends RecyclerView.Adapter<AreaViewHolder> {
    private List<Area> areas;
    private LayoutInflater inflater;
    /**
     * Package-private so handlers in this package can reach it; while null, bound rows get no
     * click handler.
     */
    AreaItemClickListener itemClickListener;

    public AreaDetailAdapter(Context context, List<Area> areas) {
        this.areas=areas;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.item_place,viewGroup,false);
        AreaViewHolder viewHolder=new AreaViewHolder(this,view);
        TypedValue typedValue=new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so resourceId ends up naming
        // the drawable used as the row background.
        inflater.getContext().getTheme()
                .resolveAttribute(R.attr.selectableItemBackground,typedValue,true);
        view.setBackgroundResource(typedValue.resourceId);
        return viewHolder;
    }

    public void setItemClickListener(AreaItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder,int position){
        Area area=areas.get(position);
        holder.textView.setText(area.getAreaName());

        // Checked at bind time only, so rows bound before setItemClickListener stay unclickable
        // until they are bound again.
        if (itemClickListener!=null){
            holder.itemView.setOnClickListener(new AreaClickHandler(this,holder));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return areas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
