/*
 * A FrameLayout that hosts a WebView showing a radar page for a given location, plus a full-screen
 * button. onRadarDataEvent stores the location and calls loadRadar. When the network is available,
 * loadRadar formats ApiUrls.RADAR_URL with the location and loads it. Without a network it loads a
 * local error page and makes the layout tappable, so a tap calls loadRadar again with the stored
 * location. The full-screen button opens RadarActivity with that same stored location.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.activity.RadarActivity;
import com.weather.spt.event.CityLocation;
import com.weather.spt.common.AppWebViewClient;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;

public class RadarBelowLayout extends FrameLayout implements View.OnClickListener {

    WebView radarWebView;
    RelativeLayout radarLayout;
    ImageView fullScreenButton;
    boolean initialized;

    /**
     * Holds the last URL built while online; it stays empty if every load so far happened offline.
     */
    private String radarUrl = "";
    /**
     * Set only by onRadarDataEvent and reused by both click paths, so it must be set before either
     * click can happen.
     */
    private CityLocation locationInfo;
    private Context context;


    public RadarBelowLayout(@NonNull Context context) {
        this(context, null);
    }
    public RadarBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RadarBelowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView(LayoutInflater.from(context));
    }

    /**
     * A null location does nothing. Every non-null call posts another RadarTimeoutTask to run
     * after 30000 ms (30 s), online or offline, so repeated retries queue several tasks. The
     * chrome client is created either way but only installed on the online path.
     */
    private void loadRadar(CityLocation locatinoinfo) {
        if (locatinoinfo != null) {
            RadarChromeClient chromeClient = new RadarChromeClient(this);
            radarWebView.postDelayed(new RadarTimeoutTask(this),30000);

            if (CommonUtils.isNetworkAvailable(context)) {
                radarWebView.setWebViewClient(new AppWebViewClient());
                radarWebView.setWebChromeClient(chromeClient);
                // Argument order must match the placeholders in RADAR_URL: code, longitude,
                // latitude, city.
                radarUrl = String.format(ApiUrls.RADAR_URL,locatinoinfo.getCode(),locatinoinfo.getLongitude(),locatinoinfo.getLatitude(),locatinoinfo.getCity());
                Log.i("radarTag3",locatinoinfo.getCode() + " --- " + locatinoinfo.getCity());
                Log.i("radarTag3",radarUrl);
                radarWebView.loadUrl(radarUrl);

                // Online: the full-screen button is shown and the layout stops accepting clicks,
                // so taps on the page no longer trigger a reload.
                fullScreenButton.setVisibility(View.VISIBLE);
                radarLayout.setClickable(false);
            } else {
                // Offline fallback: a bundled asset page. The button is hidden and the layout
                // becomes clickable, so tapping it routes through onClick to retry the load.
                radarWebView.loadUrl("file:///android_asset/error3.html");

                fullScreenButton.setVisibility(View.GONE);
                radarLayout.setClickable(true);
            }
        }
    }

    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_radar,this);
        radarWebView = view.findViewById(R.id.radar_webView);
        // setBackgroundResource replaces the transparent color set on the previous line, so the
        // cappi_map drawable ends up as the WebView's background.
        radarWebView.setBackgroundColor(Color.TRANSPARENT);
        radarWebView.setBackgroundResource(R.drawable.cappi_map);
        // JavaScript and DOM storage are switched on before any page is loaded.
        radarWebView.getSettings().setJavaScriptEnabled(true);
        radarWebView.getSettings().setDomStorageEnabled(true);
        fullScreenButton = (ImageView) view.findViewById(R.id.btn_radar_full_screen);
        fullScreenButton.setOnClickListener(this);
        radarLayout = (RelativeLayout) view.findViewById(R.id.layout_radar);
        radarLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs the action code and defers to FrameLayout, so touch handling is unchanged.
        Log.d("radar", "dispatchTouchEvent: " + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.btn_radar_full_screen:
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.radarFull"));

                //跳转到雷达图
                Intent intent=new Intent();
                // Forwards the stored location's coordinates, city and code, the same values that
                // formatted the embedded radar URL.
                intent.putExtra("latitude",locationInfo.getLatitude());
                intent.putExtra("longitude",locationInfo.getLongitude());
                intent.putExtra("city",locationInfo.getCity());
                intent.putExtra("code",locationInfo.getCode());
                intent.setClass(context, RadarActivity.class);
                context.startActivity(intent);
                break;
            // Reached only while the layout is clickable, which loadRadar allows only after an
            // offline load.
            case R.id.layout_radar: //重新加载回波图
                loadRadar(locationInfo);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logging only; interception is left to FrameLayout's default.
        Log.d("radar", "onInterceptTouchEvent: " + ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Entry point for new location data. Storing the location before loading is what lets the
     * later retry and full-screen clicks reuse it.
     */
    public void onRadarDataEvent(CityLocation event) {
        locationInfo=event;
        loadRadar(event);
    }
}
