/*
 * Shows a list of city name strings in a ListView, one item_choose_city row per string. getView
 * inflates a row only when no recycled view is passed, keeps its TextView in a ChooseCityHolder
 * stored as the row's tag, and then writes the string for the position. getItem returns that same
 * string, so callers get the city name directly.
 */
package com.weather.spt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import java.util.List;

/**
 * 选择城市的适配器
 *
 */
public class ChooseCityAdapter extends BaseAdapter {

    private List<String> cities;
    private Context context;
    private LayoutInflater inflater;

    public ChooseCityAdapter(Context context,List<String> cities){
        this.cities=cities;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseCityHolder holder;
        // A recycled row already carries its holder in the tag, so only new rows pay for inflation
        // and lookup.
        if (convertView==null){
            holder=new ChooseCityHolder(this);
            convertView=inflater.inflate(R.layout.item_choose_city,null);
            holder.textView=(TextView)convertView.findViewById(R.id.tv_choose_city);
            convertView.setTag(holder);
        }else {
            holder=(ChooseCityHolder)convertView.getTag();
        }
        holder.textView.setText(cities.get(position));
        return convertView;
    }
}
