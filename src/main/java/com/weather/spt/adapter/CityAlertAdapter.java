/*
 * Shows one ListView row per city from a map of city to areas to alert lists, with up to 14 area
 * labels per row. Each shown area label becomes visible and gets an AlertDetailClickHandler
 * carrying that area's alerts. A position picks a city by the map's key order, rebuilt into a list
 * on each getView call, so that order must stay the same between calls for rows to match cities.
 */
package com.weather.spt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预警信息中城市适配器
 *
 */
public class CityAlertAdapter extends BaseAdapter {

    private Map<City,Map<Area,List<AlertInfo>>> cityAlerts;
    LayoutInflater inflater;

    /**
     * Label ids in slot order; the row has fourteen slots, so a city with more areas shows only
     * its first fourteen.
     */
    int[] textViewIds={
            R.id.tv_area1,R.id.tv_area2,R.id.tv_area3,
            R.id.tv_area4,R.id.tv_area5,R.id.tv_area6,
            R.id.tv_area7,R.id.tv_area8,R.id.tv_area9,
            R.id.tv_area10,R.id.tv_area11,R.id.tv_area12,
            R.id.tv_area13,R.id.tv_area14
    };



    public CityAlertAdapter(Context context,Map<City,Map<Area,List<AlertInfo>>> cityAlerts){
        this.cityAlerts=cityAlerts;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cityAlerts.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityAlertHolder holder;
        if (convertView==null){
            holder = new CityAlertHolder(this);
            convertView=inflater.inflate(R.layout.item_alertinfo,null);
            holder.cityView=(TextView)convertView.findViewById(R.id.tv_city);
            for (int i=0;i<14;i++){
                holder.areaViews[i]=(TextView)convertView.findViewById(textViewIds[i]);
            }
            convertView.setTag(holder);
        }else {
            holder=(CityAlertHolder)convertView.getTag();
            // A recycled row may still show another city's labels; hiding all fourteen first means
            // only the current city's areas end up visible.
            for (int i=0;i<14;i++){
                holder.areaViews[i].setVisibility(View.GONE);
            }
        }

        List<City> cities=new ArrayList<>();
        List<Area> areas=new ArrayList<>();
        Map<City,List<Area>> cityAreas=new LinkedHashMap<>();
        Map<Area,List<AlertInfo>> areaAlerts=new LinkedHashMap<>();

        // Keys are copied to a list so a position can index them, e.g. position 2 selects the
        // third key in the map's iteration order.
        cities.addAll(cityAlerts.keySet());
        // Collects this city's areas in map order into one list and copies each area's alert list
        // into areaAlerts; every put into cityAreas stores that same list object under the same
        // key.
        for (Area area:cityAlerts.get(cities.get(position)).keySet()){
            areas.add(area);
            cityAreas.put(cities.get(position),areas);
            areaAlerts.put(area,cityAlerts.get(cities.get(position)).get(area));
        }

        holder.cityView.setText(cities.get(position).getCityName());

        // The loop runs once per area of this city, up to the 14 slots of areaViews.
        for (int i=0;i<cityAlerts.get(cities.get(position)).size()&&i<holder.areaViews.length;i++){
            // Slot i takes the i-th area, e.g. a city with three areas fills slots 0 to 2 while
            // slots 3 to 13 stay hidden.
            holder.areaViews[i].setText(cityAreas.get(cities.get(position)).get(i).getAreaName());
            holder.areaViews[i].setVisibility(View.VISIBLE);
            List<AlertInfo> alertInfos=areaAlerts.get(cityAreas.get(cities.get(position)).get(i));
            // A new handler on each bind replaces any listener left from the row's earlier use, so
            // a click always carries the current area's alerts.
            holder.areaViews[i].setOnClickListener(new AlertDetailClickHandler(this,alertInfos));
        }


        return convertView;
    }

}
