/*
 * Shows the lower air quality panel: an arc progress bar for the AQI with its level text and
 * optional icon, plus text lines for PM2.5, PM10, CO, SO2, NO2, O3 and the city rank. bindData
 * reads these from the Bundle that WeatherBundleTask fills, using the same keys, and shows N/A in
 * place of any missing value.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.event.WeatherLiveBelowEvent;
import com.weather.spt.view.ColorArcProgressBar;

public class WeatherLiveBelowLayout extends FrameLayout {
    private Context context;
    View rootView;
    private ColorArcProgressBar progressBar; //进度条
    private TextView pm25Text;//pm25
    private TextView pm10Text;//pm10
    private TextView coText;//co
    private TextView aqiRankText;//aqi
    private TextView so2Text;//so2
    private TextView no2Text;//no2
    private TextView o3Text;//o3

    public WeatherLiveBelowLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeatherLiveBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the views are looked up once at creation, and bindData relies
     * on them being set.
     */
    public WeatherLiveBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        initViews(inflater);
    }

    public View initViews(LayoutInflater inflater) {
        // Inflating with this as root attaches the layout directly to the FrameLayout instead of
        // returning a detached view.
        rootView = inflater.inflate(R.layout.fragment_home_below_weatherlive, this);
        progressBar = (ColorArcProgressBar) rootView.findViewById(R.id.air_progress_bar);
        pm25Text = (TextView) rootView.findViewById(R.id.pm_25);
        pm10Text = (TextView) rootView.findViewById(R.id.pm_10);
        so2Text = (TextView) rootView.findViewById(R.id.so2);
        no2Text = (TextView) rootView.findViewById(R.id.no2);
        o3Text = (TextView) rootView.findViewById(R.id.o3);
        coText = (TextView) rootView.findViewById(R.id.co);
        aqiRankText = (TextView) rootView.findViewById(R.id.aqi_rank);
        return rootView;
    }


    public void bindData(WeatherLiveBelowEvent weatherLiveBelowEvent) {
        Bundle bundle = weatherLiveBelowEvent.getBundle();
        // The bar is made visible on every bind, whatever data arrives.
        progressBar.setVisibility(View.VISIBLE);
        // Bundle.getInt returns 0 for a missing key, so an absent AQI and a reported 0 both show
        // value 0 with title N/A; a value is also shown only when its level text is present.
        if (bundle.getInt("aqiNumber") != 0 && bundle.getString("aqiMessage") != null) {
            int aqi = bundle.getInt("aqiNumber");
            String aqiPosition = bundle.getString("aqiMessage");
            progressBar.setCurrentValue(aqi);
            progressBar.setTitle(aqiPosition);
        } else {
            progressBar.setCurrentValue(0.0F);
            progressBar.setTitle("N/A");
        }
        // WeatherBundleTask stores 0 when the level text is unknown, which hides the icon; the
        // color string is applied only together with a real icon.
        if (bundle.getInt("alertResourser") == 0) {
            progressBar.setShowIcon(false);
        } else {
            progressBar.setShowIcon(true);
            progressBar.setIconRes(bundle.getInt("alertResourser"));
            progressBar.setValueColor(bundle.getString("alertColor"));
        }
        // Each pollutant string is put into its own string-resource format, and a null value gets
        // N/A in the same format so the label stays.
        if (bundle.getString("pm_pm25") != null) {
            pm25Text.setText(String.format(context.getString(R.string.pm_25), bundle.getString("pm_pm25")));
        } else {
            pm25Text.setText(String.format(context.getString(R.string.pm_25), "N/A"));
        }
        if (bundle.getString("pm_pm10") != null) {
            pm10Text.setText(String.format(context.getString(R.string.pm_10), bundle.getString("pm_pm10")));
        } else {
            pm10Text.setText(String.format(context.getString(R.string.pm_10), "N/A"));
        }
        if (bundle.getString("pm_co") != null) {
            coText.setText(String.format(context.getString(R.string.CO), bundle.getString("pm_co")));
        } else {
            coText.setText(String.format(context.getString(R.string.CO), "N/A"));
        }
        if (bundle.getString("pm_so2") != null) {
            so2Text.setText(String.format(context.getString(R.string.SO2), bundle.getString("pm_so2")));
        } else {
            so2Text.setText(String.format(context.getString(R.string.SO2), "N/A"));
        }
        if (bundle.getString("pm_no2") != null) {
            no2Text.setText(String.format(context.getString(R.string.NO2), bundle.getString("pm_no2")));
        } else {
            no2Text.setText(String.format(context.getString(R.string.NO2), "N/A"));
        }
        if (bundle.getString("pm_o3") != null) {
            o3Text.setText(String.format(context.getString(R.string.O3), bundle.getString("pm_o3")));
        } else {
            o3Text.setText(String.format(context.getString(R.string.O3), "N/A"));
        }
        if (bundle.getString("pm_aqi_city_rank") != null) {
            // The rank is followed by 位, or the whole text becomes N/A when the rank is absent.
            aqiRankText.setText(bundle.getString("pm_aqi_city_rank") + " 位");
        }else{
            aqiRankText.setText( "N/A");
        }
    }
}
