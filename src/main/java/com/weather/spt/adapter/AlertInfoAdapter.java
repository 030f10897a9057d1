/*
 * Binds a list of AlertInfo beans to ListView rows, each showing the title, the publish date
 * followed by " 发布", the publisher and an icon. getView reuses recycled rows through an
 * AlertInfoHolder kept in the row's tag, so child views are looked up once per inflated row. The
 * icon is loaded from the bean's icon value with Picasso, and a local drawable from
 * WeatherIconMapper serves as placeholder when one is mapped. The list is held by reference, not
 * copied.
 */
package com.weather.spt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.util.WeatherIconMapper;

import java.util.List;

/**
 * 预警信息的适配器
 *
 */
public class AlertInfoAdapter extends BaseAdapter {
    /**
     * Read by getCount and getView; may be null, in which case the list shows no rows.
     */
    private List<AlertInfo> alerts;
    private LayoutInflater inflater;
    private boolean isCompact;
    private Context context;
    private ImageLoader imageLoader;

    public AlertInfoAdapter(Context context,List<AlertInfo> alerts,boolean isCompact){
        this.alerts=alerts;
        inflater=LayoutInflater.from(context);
        this.isCompact=isCompact;
        this.context=context;
        imageLoader=ImageLoader.getInstance();
    }

    @Override
    public int getCount(){
        // A null list gives zero rows instead of throwing, so getView is never called for it.
        return alerts!=null?alerts.size():0;
    }

    @Override
    public Object getItem(int position){
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        int imageId;
        AlertInfoHolder holder;
        // Only when no recycled row is offered is the layout inflated and its four child views
        // found; the holder stored as the tag lets later calls skip findViewById.
        if (convertView==null){
            holder=new AlertInfoHolder(this);
            convertView=inflater.inflate(R.layout.item_alert_info_detail,null);
            holder.iconView=(ImageView)convertView.findViewById(R.id.alert_icon);
            holder.titleView=(TextView)convertView.findViewById(R.id.alert_title);
            holder.timeView=(TextView)convertView.findViewById(R.id.alert_time);
            holder.publishView=(TextView)convertView.findViewById(R.id.alert_publish);
            convertView.setTag(holder);
        }else {
            holder=(AlertInfoHolder)convertView.getTag();
        }


        holder.titleView.setText(alerts.get(position).getTitle());
        holder.timeView.setText(alerts.get(position).getPublishDate()+" 发布");
        holder.publishView.setText(alerts.get(position).getPublisher());
        // The lookup key is built from the alert's type and category together, so the same type
        // with another category can map to a different drawable.
        imageId= WeatherIconMapper
                .warningIconFromCode(alerts.get(position).getAlertType()+alerts.get(position).getCategory());

        // An id of 0 means no local icon is mapped, so the image loads with no placeholder;
        // otherwise the mapped drawable shows until Picasso finishes loading.
        if (imageId==0){
            Picasso.with(context).load(alerts.get(position).getIcon()).into(holder.iconView);
        }else {
            Picasso.with(context).load(alerts.get(position).getIcon()).placeholder(imageId).into(holder.iconView);
        }
        return convertView;
    }

}
