/*
 * A FrameLayout that shows the lower forecast block. showForecast passes every row of the event's
 * weather bean, together with the event's executor, to ForecastContentView. It hides the block
 * when the bean has no rows list.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.event.ForecastBelowEvent;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.view.ForecastContentView;

import java.util.concurrent.ExecutorService;

public class RefineForecastBelowLayout extends FrameLayout {

    private ForecastContentView contentView;
    private LinearLayout forecastLayout;
    View rootView;
    private Context context;

    public RefineForecastBelowLayout(@NonNull Context context) {
        this(context, null);
    }
    public RefineForecastBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefineForecastBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        inflateView(LayoutInflater.from(context));
    }

    public View inflateView(LayoutInflater inflater) {
        rootView =inflater.inflate(R.layout.fragment_home_below_refineforecast,this);
        forecastLayout = (LinearLayout) rootView.findViewById(R.id.forecast_layout_below);
        contentView = (ForecastContentView) rootView.findViewById(R.id.forecast_content_view);
        return rootView;
    }

    /**
     * The check is for null only. An empty rows list still makes the block visible and is passed
     * to the content view as is.
     */
    public void showForecast(ForecastBelowEvent event) {
        WeatherBean weatherBean = event.getWeatherBean();
        ExecutorService pool=event.getExecutor();
        if (weatherBean.getRows()!=null) {
            forecastLayout.setVisibility(View.VISIBLE);
            // The pool comes from the event and is only forwarded; this layout does not manage its
            // lifecycle.
            contentView.setData(weatherBean.getRows(),pool);
        } else {
            forecastLayout.setVisibility(View.GONE);
        }
    }
}
