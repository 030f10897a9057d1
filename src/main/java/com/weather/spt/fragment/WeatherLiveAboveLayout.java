/*
 * Shows the upper part of the live weather page: current temperature, weather text, forecast
 * summary, humidity, wind, pressure, sunrise and sunset, the air quality icon, the update time,
 * and up to seven alert and seven emergency icons. bindData reads the Bundle built by
 * WeatherBundleTask together with the raw WeatherBean and Area from the event, fills the text
 * views, then rebuilds the icons through updateAlerts. Each visible icon carries a group key in
 * its tag, and onClick uses it to gather every matching AlertInfo, post a page-view log and open a
 * detail screen. alertInfos is the state shared between these steps and is rebuilt on every bind.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.weather.spt.activity.AlertInfoDetailActivity;
import com.weather.spt.activity.CommWebViewActivity;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.db.Area;
import com.weather.spt.event.WeatherLiveAboveEvent;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.WeatherIconMapper;
import com.weather.spt.view.WeatherTypefacedTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherLiveAboveLayout extends FrameLayout implements View.OnClickListener {
    private Context context;
    View rootView;
    /**
     * Holds every alert kept by the last bind, including ones whose group already has an icon;
     * onClick searches it by group key.
     */
    List<AlertInfo> alertInfos;
    /**
     * initViews sets seven slots in each array, and icons are filled in array order.
     */
    ImageView[] alertIcons;
    ImageView[] emergencyIcons;
    List<List<AlertInfo>> alertGroups;

    private TextView temperatureText;//当前温度
    private TextView weatherText;//天气字样
    private TextView forecastText;//天气预报
    private TextView aqiText;//空气质量
    private ImageView aqiIcon;
    private TextView temperatureDecimalText; //温度小数点
    private WeatherTypefacedTextView humidityText;//湿度
    private WeatherTypefacedTextView windText;//风向
    private WeatherTypefacedTextView windNameText;//风名
    private WeatherTypefacedTextView pressureText;//气压
    private WeatherTypefacedTextView sunriseText;//日出时间
    private WeatherTypefacedTextView sunsetText;//日落时间
    private TextView updateTimeText;//更新时间
    /**
     * Set by bindData before updateAlerts runs; updateAlerts copies its name into each AlertInfo,
     * and onClick builds its area code into the target.
     */
    Area area;

    public WeatherLiveAboveLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeatherLiveAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the child views exist and the icon listeners are
     * attached as soon as the layout is created.
     */
    public WeatherLiveAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        initViews(inflater);
    }

    /**
     * 更新预警应急图标
     */
    private void updateAlerts(WeatherBean weatherBean) {
        //隐藏旧的预警应急图标
        alertGroups.clear();
        alertInfos.clear();
        // Every icon is hidden first, so slots left over from an earlier bind with more alerts do
        // not stay visible.
        for (ImageView icon : alertIcons) {
            icon.setVisibility(View.GONE);
        }
        for (ImageView icon : emergencyIcons) {
            icon.setVisibility(View.GONE);
        }
        // Uses the first row's alert list, which must be non-null for the loop below.
        List<WeatherBean.RowsBean.YjrowsBean> yjrows = weatherBean.getRows().get(0).getYjrows();
        List<String> addedGroupKeys = new ArrayList<>(); //已添加的预警地区
        int aLength = 0;
        int eLength = 0;
        for (WeatherBean.RowsBean.YjrowsBean yjrow : yjrows) {
            // Entries whose severity name is 解除 (lifted) and entries of category 11B44 get neither
            // an AlertInfo nor an icon.
            if (yjrow.getYjseverity_cnname().equals("解除")) continue;
            if (yjrow.getCategory().equals("11B44")) {
                continue;
            }
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.setAreaName(area.getName());
            alertInfo.setTitle(yjrow.getYjtitle());
            alertInfo.setPublishDate(yjrow.getPublishdate());
            alertInfo.setPublisher(yjrow.getSender_cnname());
            alertInfo.setIcon(yjrow.getYjicon());
            alertInfo.setAlertType(yjrow.getYjseverity());
            alertInfo.setContent(yjrow.getContent());
            alertInfo.setCategory(yjrow.getCategory());
            alertInfo.setAreaCode(yjrow.getAreacode());
            alertInfos.add(alertInfo);
            // 取同一地区相同应急类型的预警为一组
            String groupKey = alertInfo.getAlertType() + alertInfo.getCategory();
            // Only the first alert of a group gets an icon; later ones stay in alertInfos so the
            // detail screen can show the whole group. For example, two entries with type "3" and
            // category "A" yield one icon keyed "3A".
            if (addedGroupKeys.contains(groupKey)) {
                continue;//如果包含了此预警应急类型则下面代码不执行
            }
            addedGroupKeys.add(groupKey);
            ImageView icon = null;
            // Alerttype "2" fills the alert icons and any other value the emergency icons; once a
            // set's seven slots are used, further groups for it get no icon, though their entries
            // remain in alertInfos.
            if ("2".equals(yjrow.getAlerttype())) { // 预警
                if (aLength > alertIcons.length - 1) continue;
                icon = alertIcons[aLength++];
            } else { //应急
                if (eLength > emergencyIcons.length - 1) {
                    Log.e("WeatherLiveAboveLayout", "setAlertMessage: 应急数据太多，会丢掉部分应急数据！");
                    continue;
                }
                icon = emergencyIcons[eLength++];
            }
            icon.setVisibility(View.VISIBLE);
            // The tag is stored under the icon's own id, the same key onClick reads back with
            // v.getTag(v.getId()).
            icon.setTag(icon.getId(), groupKey);
            // Glide loads the image from the yjicon value asynchronously and ties the request to
            // this view.
            Glide.with(this).load(yjrow.getYjicon()).into(icon);
        }
    }

    /**
     * Inflates the layout into this FrameLayout itself and caches the child views; it also creates
     * the two lists, so it must run before updateAlerts.
     */
    public View initViews(LayoutInflater inflater) {
        alertInfos = new ArrayList<>();
        alertGroups = new ArrayList<>();
        rootView = inflater.inflate(R.layout.fragment_home_above_weatherlive, this);
        temperatureText = (TextView) rootView.findViewById(R.id.home_temperature);
        weatherText = (TextView) rootView.findViewById(R.id.home_weather);
        forecastText = (TextView) rootView.findViewById(R.id.run_focecast_text1);
        aqiText = (TextView) rootView.findViewById(R.id.home_aqi);
        aqiIcon = (ImageView) rootView.findViewById(R.id.img_home_aqi);
        temperatureDecimalText = (TextView) rootView.findViewById(R.id.home_temperature_decimal);
        humidityText = (WeatherTypefacedTextView) rootView.findViewById(R.id.home_humidity);
        windText = (WeatherTypefacedTextView) rootView.findViewById(R.id.home_wind);
        windNameText = (WeatherTypefacedTextView) rootView.findViewById(R.id.home_windName);
        pressureText = (WeatherTypefacedTextView) rootView.findViewById(R.id.home_air_pressure);
        sunriseText = (WeatherTypefacedTextView) rootView.findViewById(R.id.sunrise_time);
        sunsetText = (WeatherTypefacedTextView) rootView.findViewById(R.id.sunset_time);

        // All fourteen icons use this layout as their click listener, and their ids are exactly
        // the cases handled in onClick.
        int[] alertIconIds = new int[]{R.id.alert_icon1, R.id.alert_icon2, R.id.alert_icon3, R.id.alert_icon4, R.id.alert_icon5, R.id.alert_icon6, R.id.alert_icon7};
        alertIcons = new ImageView[alertIconIds.length];
        for (int i = 0; i < alertIconIds.length; i++) {
            alertIcons[i] = (ImageView) rootView.findViewById(alertIconIds[i]);
            alertIcons[i].setOnClickListener(this);
        }
        int[] emergencyIconIds = new int[]{R.id.emergency_icon1, R.id.emergency_icon2, R.id.emergency_icon3, R.id.emergency_icon4, R.id.emergency_icon5, R.id.emergency_icon6, R.id.emergency_icon7};
        emergencyIcons = new ImageView[emergencyIconIds.length];
        for (int i = 0; i < emergencyIconIds.length; i++) {
            emergencyIcons[i] = (ImageView) rootView.findViewById(emergencyIconIds[i]);
            emergencyIcons[i].setOnClickListener(this);
        }
        updateTimeText = (TextView) rootView.findViewById(R.id.update_time);
        return rootView;
    }

    // 把点击预警图标的地方作为一个pv点传到后台统计
    public LogsBean buildLogsBean(String pageCode, String alerttype) {
        // Device, mobile and user ids come from the app's stored values; location fields are
        // filled only when a last area is stored.
        LogsBean logsBean = new LogsBean();
        logsBean.setDevID(CommonUtils.getDeviceId(context));

        logsBean.setMobile(SpUtils.getString("mobile", context));
        logsBean.setUserID(SpUtils.getString("userId", context));
        logsBean.setEventType("pv");
        logsBean.setPage(pageCode);
        logsBean.setWarnType(alerttype);
        String lastLocation = SpUtils.getString("last_area", context);
        // The stored last_area is JSON for an Area; an empty or Unknown value skips location, and
        // a parse failure is logged while the bean is still returned with whatever fields were set
        // before it.
        try {
            if (!TextUtils.isEmpty(lastLocation) && !lastLocation.contains("Unknown")) {
                Gson gson = new Gson();
                Area location = gson.fromJson(lastLocation, Area.class);
                logsBean.setLat(Double.parseDouble(location.getLat()));
                logsBean.setLng(Double.parseDouble(location.getLng()));
                logsBean.setAreaNum(Integer.valueOf(location.getAreaCode()));
            }
        } catch (Exception e) {
            Log.i("WeatherLiveAboveLayout", " error = " + e.getLocalizedMessage());
        }
        return logsBean;
    }

    public void bindData(WeatherLiveAboveEvent weatherLiveAboveEvent) {
        // The event carries both the prepared Bundle and the raw WeatherBean; the texts come from
        // the Bundle and the alert icons from the bean.
        Bundle bundle = weatherLiveAboveEvent.getBundle();
        WeatherBean weatherBean = weatherLiveAboveEvent.getWeatherBean();
        // area must be stored here before updateAlerts and onClick read it.
        this.area = weatherLiveAboveEvent.getArea();
        // A value such as "23.5" shows as "23" and ".5". A value without a dot shows a ".0"
        // decimal. The int cast drops the fraction toward zero, so "-0.5" keeps its sign as "-0".
        if (bundle.getString("teramlNumber") != null) {
            float temp = Float.parseFloat(bundle.getString("teramlNumber"));
            temperatureText.setText((temp < 0 && (int) temp == 0 ? "-" : "") + (int) temp);
            if (bundle.getString("teramlNumber").contains(".")) {
                String[] parts = bundle.getString("teramlNumber").split("\\.");
                temperatureDecimalText.setText("." + parts[1]);
            } else {
                temperatureDecimalText.setText(".0");
            }
        } else {
            temperatureText.setText("N/A");
        }
        int aqiNumber = 0;
        if (bundle.getInt("aqiNumber") != 0 && bundle.getString("aqiMessage") != null) {
            aqiNumber = bundle.getInt("aqiNumber");
        }
        if (bundle.getString("wearthermessage") != null) {
            weatherText.setText(bundle.getString("wearthermessage"));
        }
        if (bundle.getString("focecastMessage") != null) {
            forecastText.setText(bundle.getString("focecastMessage"));
        }
        // A humidity that CommonUtils.isInvalidNumber rejects shows as N/A%; the same check below
        // gives N/AhPa for pressure.
        if (CommonUtils.isInvalidNumber(bundle.getInt("humidity"))) {
            humidityText.setText(new StringBuilder().append("N/A").append("%"));
        } else {
            humidityText.setText(bundle.getInt("humidity") + "%");
        }
        if (CommonUtils.isEmptyText(bundle.getString("wind"))) {
            windText.setText("N/A");
        } else {
            windText.setText(bundle.getString("wind"));
        }
        if (CommonUtils.isInvalidNumber(bundle.getInt("airPressure"))) {
            pressureText.setText(new StringBuilder().append("N/A").append("hPa"));
        } else {
            pressureText.setText(bundle.getInt("airPressure") + "hPa");
        }
        if (bundle.getString("srt") != null) {
            sunriseText.setText(DateUtils.formatTime(bundle.getString("srt")));
        } else{
            sunriseText.setText("N/A");
        }
        if (bundle.getString("sst") != null) {
            sunsetText.setText(DateUtils.formatTime(bundle.getString("sst")));
        } else {
            sunsetText.setText("N/A");
        }
        // The icon depends only on the level text, and a null level hides it.
        if (bundle.getString("aqiMessage") != null) {
            aqiIcon.setVisibility(View.VISIBLE);
            int aqiIconResource = WeatherIconMapper.aqiIconFromLevel(bundle.getString("aqiMessage"));
            aqiIcon.setImageResource(aqiIconResource);
        } else {
            aqiIcon.setVisibility(View.GONE);
        }
        // Runs after area is set above, because each AlertInfo takes its area name from it.
        updateAlerts(weatherBean);
        // WeatherBundleTask always stores a non-null updateTime, empty when the time was missing,
        // and an empty value shows as [N/A更新].
        if (!bundle.getString("updateTime").equals(""))
            updateTimeText.setText("[" + bundle.getString("updateTime") + "更新]");
        else {
            updateTimeText.setText("[" + "N/A" + "更新]");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_icon1:
            case R.id.alert_icon2:
            case R.id.alert_icon3:
            case R.id.alert_icon4:
            case R.id.alert_icon5:
            case R.id.alert_icon6:
            case R.id.alert_icon7:
            case R.id.emergency_icon1:
            case R.id.emergency_icon2:
            case R.id.emergency_icon3:
            case R.id.emergency_icon4:
            case R.id.emergency_icon5:
            case R.id.emergency_icon6:
            case R.id.emergency_icon7:
                // The tag set in updateAlerts is the group key; every alert with that key, in list
                // order, goes into the group.
                String alertGroupKey = (String) v.getTag(v.getId());
                List<AlertInfo> alertSameGroup = new ArrayList<>();
                for (AlertInfo alertInfo : alertInfos) {
                    if (alertGroupKey.equals(alertInfo.getAlertType() + alertInfo.getCategory())) {
                        alertSameGroup.add(alertInfo);
                    }
                }
                //暂时传最新的alertInfo过去
                PostLogService.postLog(context, buildLogsBean("app.warningInfo", alertSameGroup.get(0).getAreaCode()));
                // For a category 11B44 group a web page opens with the area code,
                // "category_alertType" and a flag that is false only for alert type "6"; every
                // other group opens AlertInfoDetailActivity.
                if (alertGroupKey.endsWith("11B44") && alertSameGroup.size() > 0) {
                    AlertInfo alertInfo = alertSameGroup.get(0);
                    boolean isTo = !"6".equals(alertInfo.getAlertType());
                    String text = alertInfo.getCategory() + "_" + alertInfo.getAlertType();
                    String url = String.format(ApiUrls.CLASS_SUSPENSION_URL, area.getAreaCode(), text, isTo);
                    CommWebViewActivity.startPage(context, "停课信号", url);
                } else {
                    Intent intent = new Intent(context, AlertInfoDetailActivity.class);
                    // The list travels in the Intent as a Serializable extra, so AlertInfo must be
                    // serializable for the extra to be written.
                    intent.putExtra("alertInfo", (Serializable) alertSameGroup);
                    // Only the first four characters of the area code are sent, and a shorter code
                    // makes substring throw.
                    intent.putExtra("code", area.getAreaCode().substring(0, 4));
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
