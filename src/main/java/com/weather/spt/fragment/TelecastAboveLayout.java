/*
 * A FrameLayout that inflates the live-weather block and wires only its full-screen button. A tap
 * posts the "h5.liveFull" log entry and opens CommWebViewActivity on ApiUrls.WEATHER_TRACKING_URL
 * titled "天气追踪". This is the same log key, page and title as the weather-tracking tile in
 * ProductsAboveLayout.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.activity.CommWebViewActivity;
import com.weather.spt.service.PostLogService;

public class TelecastAboveLayout extends FrameLayout implements View.OnClickListener {

    private ImageView telecastImage;
    private TextView telecastContent;
    private ImageView fullScreenButton;
    private Context context;

    public TelecastAboveLayout(@NonNull Context context) {
        this(context, null);
    }
    public TelecastAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TelecastAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView(LayoutInflater.from(context));
    }

    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home_above_telecast,this);
        telecastImage=(ImageView) view.findViewById(R.id.telecast_img);
        telecastContent=(TextView) view.findViewById(R.id.telecast_content);
        fullScreenButton=(ImageView) view.findViewById(R.id.btn_telecast_full_screen);
        // This is the only view given this listener, which is why onClick does not check the view
        // id.
        fullScreenButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {//实况全览
        Intent intent = new Intent(context, CommWebViewActivity.class);
        PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.liveFull"));
        intent.putExtra("title", "天气追踪");
        intent.putExtra("url", ApiUrls.WEATHER_TRACKING_URL);
        context.startActivity(intent);
    }

}
