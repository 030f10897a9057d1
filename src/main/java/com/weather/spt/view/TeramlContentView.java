/*
 * Feeds the next hours of the forecast to a fixed-width temperature scale and a curve that fills
 * the rest of the row. setData copies at most six hours into parallel arrays of time, rounded
 * temperature, icon and air quality, keeps their highest and lowest temperature, and passes the
 * same range to both views so that the scale lines up with the curve.
 */
package com.weather.spt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.weather.spt.bean.WeatherBean;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The hourly forecast chart: a temperature scale beside the curve of the next six hours (time, icon,
 * temperature and air quality per column); area code prefix "44" draws the compact scale.
 */
public class TeramlContentView extends LinearLayout {
    private final TemperatureScaleView scaleView;
    private final TemperatureCurveView curveView;

    public TeramlContentView(Context context) {
        this(context, null);
    }

    public TeramlContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scaleView = new TemperatureScaleView(context);
        curveView = new TemperatureCurveView(context);
        // The scale is 36 dp wide, converted to pixels with the screen density: 108 pixels at
        // density 3.
        addView(scaleView, new LayoutParams(Math.round(36 * context.getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the curve all the width that the scale leaves.
        addView(curveView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(List<WeatherBean.RowsBean.GBean> hours, String areaPrefix, ExecutorService executor) {
        // An empty list returns with both views left unchanged.
        int count = Math.min(6, hours.size());
        if (count == 0) {
            return;
        }
        String[] times = new String[count];
        int[] temperatures = new int[count];
        String[] icons = new String[count];
        String[] levels = new String[count];
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            WeatherBean.RowsBean.GBean hour = hours.get(i);
            times[i] = hour.getTime();
            // getT is rounded to the nearest degree, so 21.5 becomes 22 and 21.4 becomes 21.
            temperatures[i] = Math.round(hour.getT());
            icons[i] = hour.getI();
            levels[i] = hour.getQ();
            max = Math.max(max, temperatures[i]);
            min = Math.min(min, temperatures[i]);
        }
        // With all temperatures equal, for example 20, the range would have no height; raising max
        // makes it 20 to 21.
        if (max == min) {
            max++;
        }
        // The same area prefix goes to the scale and to the curve, so both pick the same layout.
        scaleView.setCompact(areaPrefix);
        scaleView.setCurrentValue(max);
        scaleView.setBaseValue(min);
        curveView.setSourceCode(areaPrefix);
        curveView.setTimes(times);
        curveView.loadIcons(icons);
        curveView.setWeatherCodes(levels);
        curveView.setMaxTemp(max);
        curveView.setMinTemp(min);
        curveView.setTemperatures(temperatures);
        curveView.requestLayout();
        curveView.invalidate();
        scaleView.invalidate();
    }

}
