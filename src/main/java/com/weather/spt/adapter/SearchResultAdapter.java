/*
 * RecyclerView adapter that lists Area names for search results in the item_place_detail layout,
 * with the theme's selectableItemBackground for touch feedback. Binding attaches a
 * SearchClickHandler when a click listener is set and a SearchLongClickHandler when a long-click
 * listener is set, each built from this adapter and the holder. Both are read at bind time only.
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
 * 搜索结果的适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
    private List<Area> areas;
    private LayoutInflater inflater;
    /**
     * Package-private so handlers in this package can reach it; while null, bound rows get no
     * click handler.
     */
    SearchClickListener itemClickListener;
    /**
     * Package-private with no setter in this class; while null, bound rows get no long-click
     * handler.
     */
    SearchLongClickListener itemLongClickListener;

    public SearchResultAdapter(Context context, List<Area> areas) {
        this.areas=areas;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.item_place_detail,viewGroup,false);
        SearchResultViewHolder viewHolder=new SearchResultViewHolder(this,view);
        TypedValue typedValue=new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so resourceId ends up naming
        // the drawable used as the row background.
        inflater.getContext().getTheme()
                .resolveAttribute(R.attr.selectableItemBackground,typedValue,true);
        view.setBackgroundResource(typedValue.resourceId);
        return viewHolder;
    }

    public void setItemClickListener(SearchClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder,int position){
        Area area=areas.get(position);
        holder.textView.setText(area.getAreaName());

        if (itemClickListener!=null){
            holder.itemView.setOnClickListener(new SearchClickHandler(this,holder));
        }
        // Click and long click are checked separately, so a row can have either, both or neither.
        if (itemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new SearchLongClickHandler(this,holder));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return areas.size();
    }
}
