/*
 * Backs a list of places in which each Area is paired by index with a WeatherBean. getView draws
 * either a placeholder add tile or a weather tile with a temperature range and a delete button
 * that edit mode shows. Deletes run through pendingPosition, then requestDelete and onDeleteResult
 * or DeleteMessageHandler, and end in removeArea. areas and weatherList must stay index-aligned,
 * because getView reads both at the same position while getCount counts only weatherList.
 */
package com.weather.spt.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.WeatherIconMapper;
import com.weather.spt.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceEditAdapter extends BaseAdapter {

    /**
     * Each single call is synchronized, but getView reads by index without holding the lock across
     * calls.
     */
    private List<WeatherBean> weatherList;
    private LayoutInflater inflater;
    private boolean editMode;
    /**
     * Held by reference from the caller, so removeArea's removal also changes the caller's list.
     */
    private List<Area> areas;
    Context context;

    public PlaceEditAdapter(Context context, List<Area> areas, PlaceEditListener listener) {
        this.context = context;
        this.areas = areas;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        this.weatherList = Collections.synchronizedList(new ArrayList<WeatherBean>());
        progressDialog = new LoadingDialog(context, R.style.RoundProgressDialog);
    }

    @Override
    public int getCount() {
        // The count comes from weatherList, not areas, so a position exists only once its weather
        // entry has been added.
        return weatherList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the area or the weather entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets its own type 2, a position equal to weatherList's size gets 0, and every
        // other position gets 1.
        if (position == 0) {
            return 2;
        } else if (position == weatherList.size()) {
            return 0;
        }
        return 1;
    }

    PlaceEditListener listener;

    ImageLoader imageLoader;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Child views are looked up only for a new row. Recycled rows reuse the holder stored in
        // the tag, so every branch below must reset each view's visibility.
        if (view == null) {
            EditViewHolder holder = new EditViewHolder(this);
            view = inflater.inflate(R.layout.item_edit_place, null);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.layout_edit_root);
            holder.deleteButton = (ImageView) view.findViewById(R.id.city_delete_edit);// 城市删除按钮(孩子城市删除按钮)
            holder.cornerMark = (ImageView) view.findViewById(R.id.city_corner_mark);// 城市角标标识
            holder.weatherLayout = (LinearLayout) view.findViewById(R.id.layout_weather);// 城市,孩子城市内容布局
            holder.weatherImage = (ImageView) view.findViewById(R.id.iv_weather);// 天气Icon
            holder.weatherText = (TextView) view.findViewById(R.id.tv_weather);// 天气类型
            holder.temperatureText = (TextView) view.findViewById(R.id.tv_temperature_range);// 温度范围
            holder.addLayout = (LinearLayout) view.findViewById(R.id.layout_add_item);// 添加城市布局(添加孩子城市布局)
            holder.addButton = (ImageView) view.findViewById(R.id.iv_add_home_school_city);// 添加城市-孩子城市按钮
            holder.addText = (TextView) view.findViewById(R.id.tv_add_home_school_city);// 添加城市-孩子城市文本
            holder.weatherUnknownText = (TextView) view.findViewById(R.id.tv_weather_unknow);// 天气加载失败
            holder.placeIcon = (ImageView) view.findViewById(R.id.iv_home_school_city);// 城市-孩子城市看板
            holder.nameText = (TextView) view.findViewById(R.id.tv_city_name);// 城市-孩子城市名称文本
            view.setTag(holder);
        }
        EditViewHolder holder = (EditViewHolder) view.getTag();

        // areas is read at the same index as weatherList, so it must hold at least getCount()
        // entries.
        Area area = areas.get(i);
        // Placeholder tiles show only the add layout and never the delete button. The area type
        // picks the add icon and label: 200 is home, 300 is child, 0 is city.
        if (area.isPlaceholderArea()) {
            // 显示加号(添加城市或者添加孩子城市)
            holder.cornerMark.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);// 添加城市布局(添加孩子城市布局)
            holder.weatherLayout.setVisibility(View.GONE);// 城市,孩子城市内容布局
            holder.weatherUnknownText.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            if (area.getAreaType() == 200) {
                // 家城市
                holder.deleteButton.setBackgroundResource(R.mipmap.place_edit_home_school_edit);// 可编辑图标(家城市删除按钮)
                holder.addButton.setBackgroundResource(R.mipmap.place_edit_home_1);// 添加城市-孩子城市按钮
                holder.addText.setText("添加家");// 添加城市-孩子城市文本
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_add);// 城市-孩子城市看板Icon
                holder.nameText.setText("家");// 城市-孩子城市名称文本
            } else if (area.getAreaType() == 300) {
                // 孩子城市
                holder.deleteButton.setBackgroundResource(R.mipmap.place_edit_home_school_edit);// 可编辑图标(家城市删除按钮)
                holder.addButton.setBackgroundResource(R.mipmap.place_edit_school_2);// 添加城市-孩子城市按钮
                holder.addText.setText("添加小孩");// 添加城市-孩子城市文本
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_add);// 城市-孩子城市看板Icon
                holder.nameText.setText("小孩");// 城市-孩子城市名称文本
            } else if (area.getAreaType() == 0) {
                holder.addButton.setBackgroundResource(R.mipmap.place_edit_city_2);// 添加城市-孩子城市按钮
                holder.addText.setText("添加城市");// 添加城市-孩子城市文本
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_add);// 城市-孩子城市看板Icon
                holder.nameText.setText("城市");// 城市-孩子城市名称文本

            }
        } else {
            // 显示的天气信息
            if (weatherList.get(i).getRows() != null && weatherList.get(i).getRows().size() > 0) {
                // 网络数据请求成功的
                WeatherBean.RowsBean r = weatherList.get(i).getRows().get(0);
                holder.addLayout.setVisibility(View.GONE);
                holder.weatherLayout.setVisibility(View.VISIBLE);
                holder.weatherUnknownText.setVisibility(View.GONE);
                // 城市对应的当前天气类型
                String sk_s = "N/A";
                // Empty weather text falls back to N/A, which is also what the icon mapper
                // receives.
                if (!TextUtils.isEmpty(r.getSk_s())) {
                    sk_s = r.getSk_s();
                }

                int weatherIcon = 0;
                // Hours 6 through 18 inclusive count as day, so 18 gives a day icon and 19 a night
                // icon. The hour string must parse as an integer.
                if (Integer.parseInt(DateUtils.getCurrentHour()) <= 18 && Integer.parseInt(DateUtils.getCurrentHour()) >= 6) {
                    //白天
                    weatherIcon = WeatherIconMapper.dayIconFromWeatherText(sk_s);
                } else {
                    //晚上
                    weatherIcon = WeatherIconMapper.nightIconFromWeatherText(sk_s);
                }
                holder.weatherImage.setBackgroundResource(weatherIcon);// 天气Icon
                holder.weatherText.setText(sk_s);// 天气类型

                //最低温度
                String sr = "—";
                //最高温度
                String ss = "—";

                try {
                    // The last two characters before the first colon decide which forecast row is
                    // the low. With "08", rows whose T values are "12.6" and "21.4" show 13/21°;
                    // otherwise the same rows show 21/13°. Any parse, index or null failure is
                    // logged and leaves both values as the dash.
                    String[] split = r.getF_et().split(":");

                    if (split[0].substring(split[0].length() - 2).equals("08")) {
                        sr = Math.round(Float.parseFloat(r.getF_rows().get(0).getT())) + "";
                        ss = Math.round(Float.parseFloat(r.getF_rows().get(1).getT())) + "";

                        holder.temperatureText.setText(sr + "/" + ss + "°");// 温度范围
                    } else {
                        sr = Math.round(Float.parseFloat(r.getF_rows().get(1).getT())) + "";
                        ss = Math.round(Float.parseFloat(r.getF_rows().get(0).getT())) + "";

                        holder.temperatureText.setText(sr + "/" + ss + "°");// 温度范围
                    }
                } catch (Exception e) {
                    Log.e("PlaceEdit3Adapter", "getView: 网络数据个数不对", e);
                }

                // Set again after the try so that a failed parse shows —/—°.
                holder.temperatureText.setText(sr + "/" + ss + "°");// 温度范围
                // A name containing a dash shows only its second segment, so "A-B-C" shows "B".
                if (areas.get(i).getName() != null && areas.get(i).getName().contains("-")) {
                    String[] areasName = areas.get(i).getName().split("-");
                    holder.nameText.setText(areasName[1]);// 城市-孩子城市名称文本
                } else {
                    holder.nameText.setText(areas.get(i).getName());// 城市-孩子城市名称文本
                }
            } else {
                // 网络请求失败
                holder.addLayout.setVisibility(View.GONE);
                holder.weatherLayout.setVisibility(View.GONE);
                holder.weatherUnknownText.setVisibility(View.VISIBLE);
            }

            // Home and child tiles get the edit icon and a corner mark, while cities get the
            // delete icon without one. Each button is visible only in edit mode and gets a fresh
            // listener on every bind; the home listener takes no position.
            if (area.getAreaType() == 200) {
                holder.deleteButton.setBackgroundResource(R.mipmap.place_edit_home_school_edit);// 可编辑图标(家城市删除按钮)
                holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.deleteButton.setOnClickListener(new HomeDeleteListener(this));
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_home_1);// 城市-孩子城市看板
                holder.cornerMark.setVisibility(View.VISIBLE);// 展示角标
            } else if (area.getAreaType() == 300) {
                holder.deleteButton.setBackgroundResource(R.mipmap.place_edit_home_school_edit);// 可编辑图标(家城市删除按钮)
                holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.deleteButton.setOnClickListener(new SchoolDeleteListener(this, i));
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_school_1);// 城市-孩子城市看板
                holder.cornerMark.setVisibility(View.VISIBLE);// 展示角标
            } else if (area.getAreaType() == 0) {
                holder.deleteButton.setBackgroundResource(R.mipmap.place_edit_city_delete);// 删除图标(城市删除按钮)
                holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.deleteButton.setOnClickListener(new CityDeleteListener(this, i));
                holder.placeIcon.setBackgroundResource(R.mipmap.place_edit_city_1);// 城市-孩子城市看板
                holder.cornerMark.setVisibility(View.GONE);// 隐藏角标
            }
            // The name is set again here so that tiles whose weather failed to load still get a
            // label.
            if (areas.get(i).getName() != null && areas.get(i).getName().contains("-")) {
                String[] areasName = areas.get(i).getName().split("-");
                holder.nameText.setText(areasName[1]);// 城市-孩子城市名称文本
            } else {
                holder.nameText.setText(areas.get(i).getName());// 城市-孩子城市名称文本
            }
        }


        return view;
    }

    /**
     * Cancelled by onDeleteResult, DeleteMessageHandler and removeArea when a delete ends.
     */
    LoadingDialog progressDialog;
    /**
     * Index of the area being deleted, read by DeleteMessageHandler and onDeleteResult when the
     * network check or the server result arrives.
     */
    int pendingPosition;

    /**
     * 发起删除城市请求
     */
    final void requestDelete(int position) {
        // Hands the area to the listener with the action "DeleteForClient". Nothing is removed
        // here, and without a listener the request is dropped.
        Area area = areas.get(position);
        if (listener != null) {
            listener.onSaveResult(area, "DeleteForClient");
        }
    }

    /**
     * Created along with the adapter, so the adapter must be built on a thread that has a Looper,
     * normally the main thread, which is where messages are then handled.
     */
    Handler updateHandler = new DeleteMessageHandler(this);

    Runnable refreshRunnable = new RefreshRunnable(this);

    public void onDeleteResult(int resultCode) {
        // Result code 0 means success and removes the pending area. Any other code leaves both
        // lists as they are and closes the dialog.
        if (resultCode == 0) {
            removeArea(pendingPosition);
        } else {
            Toast.makeText(context, "删除城市失败", Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        }
    }

    public void insertWeather(int pos, WeatherBean entity) {
        // Inserting shifts later entries up by one, so the matching area must sit at the same
        // position. pos must be between 0 and the current size.
        weatherList.add(pos, entity);

        notifyDataSetChanged();
    }

    public void addWeatherList(List<WeatherBean> dataList) {
        weatherList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void removeArea(int position) {
        // Removes from both lists at the same index, tags the area "DeleteForClient" and posts it
        // on the default EventBus. An out-of-range position is printed and swallowed, and the list
        // still redraws and the dialog still closes.
        try {
            weatherList.remove(position);
            Area area = areas.remove(position);
            area.setSetting("DeleteForClient");
            EventBus.getDefault().post(area);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
        progressDialog.cancel();
    }


    public void replaceWeather(int pos, WeatherBean entity) {
        // Replaces in place, so pos must already exist, and areas is left unchanged.
        weatherList.set(pos, entity);
        notifyDataSetChanged();
    }

}
