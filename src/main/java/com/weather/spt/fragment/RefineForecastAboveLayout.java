/*
 * A FrameLayout that shows a refined forecast block. showForecast reads the first row's G data
 * from the event's weather bean. When that data is present, it sets a title chosen by the first
 * two digits of the area code and passes the data, that two-digit prefix and the event's executor
 * to TeramlContentView. When G is null, the block is hidden.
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
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.event.ForecastData;
import com.weather.spt.db.Area;
import com.weather.spt.view.TeramlContentView;

import java.util.concurrent.ExecutorService;

public class RefineForecastAboveLayout extends FrameLayout {

    private TeramlContentView contentView;
    private TextView titleView;
    private LinearLayout forecastLayout;
    View rootView;
    private Context context;

    public RefineForecastAboveLayout(@NonNull Context context) {
        this(context, null);
    }
    public RefineForecastAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefineForecastAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        inflateView(LayoutInflater.from(context));
    }

    public View inflateView(LayoutInflater inflater) {
        rootView =inflater.inflate(R.layout.fragment_home_above_refineforecast,this);
        forecastLayout = rootView.findViewById(R.id.forecast_layout_above);
        contentView = rootView.findViewById(R.id.teraml_content_view);
        titleView = rootView.findViewById(R.id.teraml_title_textview);
        return rootView;
    }

    /**
     * The event's weather bean must hold at least one row, because get(0) throws on an empty list.
     * The area's code must also have at least two characters.
     */
    public void showForecast(ForecastData event) {
        WeatherBean weatherBean = event.getWeatherBean();
        Area area = event.getArea();
        ExecutorService pool = event.getExecutor();
        if (weatherBean.getRows().get(0).getG() != null) {
            // Only the two-character prefix is kept, and it is also what the content view
            // receives. Example: "440100" gives "44" and forecast_title, while "110000" gives "11"
            // and forecast_three_title.
            String areaCode = area.getAreaCode().substring(0, 2);
            if (areaCode.equals("44")) {
                titleView.setText(R.string.forecast_title);
            } else {
                titleView.setText(R.string.forecast_three_title);
            }
            forecastLayout.setVisibility(View.VISIBLE);
            // The executor comes from the event and is handed on untouched; this layout neither
            // creates nor shuts down a pool.
            contentView.setData(weatherBean.getRows().get(0).getG(), areaCode, pool);
        } else {
            forecastLayout.setVisibility(View.GONE);
        }
    }
}
