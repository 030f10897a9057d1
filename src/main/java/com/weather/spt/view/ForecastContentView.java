/*
 * Turns the first row's forecast halves into day highs and night lows for ForecastView. setData
 * works out whether the list starts with a day half, pairs the halves into at most six days,
 * derives a range for each curve with a one-degree margin, and then hands the values and the raw
 * halves to the view to draw. A missing or empty list leaves the view as it was.
 */
package com.weather.spt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weather.spt.bean.WeatherBean;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The daily forecast: six days of the first row's f_rows (day and night halves; with f_et at 08 the
 * list starts with a day, else with tonight) drawn by ForecastView with their high and low curves.
 */
public class ForecastContentView extends FrameLayout {
    private final ForecastView forecastView;

    public ForecastContentView(Context context) {
        this(context, null);
    }

    public ForecastContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        forecastView = new ForecastView(context);
        addView(forecastView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<WeatherBean.RowsBean> rows, ExecutorService executor) {
        if (rows.isEmpty() || rows.get(0).getF_rows() == null) {
            return;
        }
        WeatherBean.RowsBean row = rows.get(0);
        List<WeatherBean.RowsBean.FRowsBean> halves = row.getF_rows();
        String fet = row.getF_et();
        // Only the hour before the first colon is checked: "08:00" gives "08" and starts with a
        // day; "20:00" gives "20" and starts with tonight.
        boolean startsWithDay = fet != null && fet.split(":")[0].endsWith("08");
        // Starting with a day, 13 halves give min(6, 6) = 6 days. Starting with tonight, 11 halves
        // give min(6, 12 / 2) = 6, because the lone night half counts as its own day.
        int days = startsWithDay ? Math.min(6, halves.size() / 2) : Math.min(6, (halves.size() + 1) / 2);
        if (days == 0) {
            return;
        }
        // Starting with tonight, the first day has no high, so there is one high fewer than lows.
        // With 5 halves, i=0 gives lows[0] from half 0; i=1 gives highs[0] from half 1 and lows[1]
        // from half 2; i=2 gives highs[1] from half 3 and lows[2] from half 4.
        int[] highs = new int[startsWithDay ? days : days - 1];
        int[] lows = new int[days];
        for (int i = 0; i < days; i++) {
            if (startsWithDay) {
                // A temperature string that is not a number makes parseFloat throw
                // NumberFormatException out of setData, before the view is touched.
                highs[i] = Math.round(Float.parseFloat(halves.get(i * 2).getT()));
                lows[i] = Math.round(Float.parseFloat(halves.get(i * 2 + 1).getT()));
            } else {
                lows[i] = Math.round(Float.parseFloat(halves.get(i * 2).getT()));
                if (i > 0) {
                    highs[i - 1] = Math.round(Float.parseFloat(halves.get(i * 2 - 1).getT()));
                }
            }
        }
        forecastView.setDate(row.getSk_time());
        forecastView.setWidthOffset(0);
        forecastView.setAqiLevels(new String[3]);
        // The one-degree margin keeps a flat curve off its range edges. With highs 20 and 25, the
        // range runs from 19 to 26.
        forecastView.setHighMax(max(highs) + 1);
        forecastView.setHighMin(min(highs) - 1);
        forecastView.setLowMax(max(lows) + 1);
        forecastView.setLowMin(min(lows) - 1);
        forecastView.setHighTemps(highs);
        forecastView.setLowTemps(lows);
        forecastView.bindData(halves);
        forecastView.requestLayout();
        forecastView.invalidate();
    }

    private static int max(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int v : values) {
            max = Math.max(max, v);
        }
        // An empty array, as the highs are for a single tonight-only day, yields 0 instead of
        // Integer.MIN_VALUE, so the range becomes -1 to 1.
        return values.length == 0 ? 0 : max;
    }

    private static int min(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
        }
        return values.length == 0 ? 0 : min;
    }
}
