/*
 * Shows radar images as ground overlays on an AMap map, choosing a mode from the intent action in
 * initData. "12130" reverses the passed cappiList and loads each URL with CappiLoadCallback, which
 * receives a URL-to-index map. "12111" switches to playback mode and adds one overlay over a wider
 * area. Any other action loads each URL with CappiLoadFailCallback. Toggling the play checkbox
 * posts or removes playRunnable, which steps through six frames once a second. The activity is
 * also the map's LocationSource and forwards the MapView lifecycle.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.bean.WeatherBean.RowsBean.CappiBean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.view.MapControlListener;
import com.weather.spt.view.MapViewLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 雷达图页面
 */
public class GaoRatiaMapActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AMapLocationListener,
        LocationSource, MapControlListener {

    private final String pageName = "雷达图页";
    private ImageLoader imageLoader;
    /**
     * One label per frame; the same index is used in timeLabels and frames.
     */
    TextView[] timeLabels;
    AMap aMap;
    LatLngBounds bounds;        //地图上的图片显示的区域
    CheckBox playCheckBox;
    /**
     * Kept within 0..5 by the wrap in PlayLoopRunnable and shared by the labels and frames arrays.
     */
    int frameIndex = 0;
    /**
     * Sized 6 in initData; reaching a null slot during playback stops the animation.
     */
    Bitmap[] frames;           //动图片的Bitmap数组
    /**
     * The overlay of the frame on show; the next frame's overlay replaces it.
     */
    GroundOverlay frameOverlay;
    /**
     * Created on the main thread when the activity is constructed, so playRunnable always runs on
     * the UI thread.
     */
    Handler handler = new Handler();      //时钟处理器
    private LinearLayout timeBar;
    private String mode;
    /**
     * True only for action "12111"; exposed to the map layout through isPlayback.
     */
    private boolean playbackMode;
    private ImageView backButton;
    private MapViewLayout contentLayout;
    private MapView mapView;
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * MapView.onCreate must get savedInstanceState before getMap is used. aMap is configured once:
     * rotation and zoom buttons off, this activity as location source, and my-location enabled,
     * which leads the map to call activate.
     */
    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gao_ratia_map);
        contentLayout = (MapViewLayout) findViewById(R.id.content_layout);
        mapView = (MapView) findViewById(R.id.map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        if (aMap == null) {
            aMap = mapView.getMap();                   //获取地图
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);     //不显示缩放控件
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
        //图层回调
        contentLayout.setMapControlListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));

        timeBar = (LinearLayout) findViewById(R.id.time_bar);
        timeLabels = new TextView[6];
        timeLabels[0] = (TextView) findViewById(R.id.ratai_timebar_text1);
        timeLabels[1] = (TextView) findViewById(R.id.ratai_timebar_text2);
        timeLabels[2] = (TextView) findViewById(R.id.ratai_timebar_text3);
        timeLabels[3] = (TextView) findViewById(R.id.ratai_timebar_text4);
        timeLabels[4] = (TextView) findViewById(R.id.ratai_timebar_text5);
        timeLabels[5] = (TextView) findViewById(R.id.ratai_timebar_text6);
        playCheckBox = (CheckBox) findViewById(R.id.play_state);

    }

    /**
     * Selected labels get white text on grey 91,91,91; setUnselectedStyle is the exact inverse.
     */
    private void setSelectedStyle(TextView textView) {
        textView.setBackgroundColor(Color.argb(255, 91, 91, 91));
        textView.setTextColor(Color.WHITE);
    }

    final void setUnselectedStyle(TextView textView) {
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.argb(255, 91, 91, 91));
    }

    /**
     * Expects the intent to carry a non-null action, because equals is called on it directly.
     */
    private void initData() {
        Intent intent = getIntent();
        imageLoader = ImageLoader.getInstance();  //获取图片加载器的实例
        mode = "12130";
        if (intent.getAction().equals("12130")) {
            playbackMode = false;
            timeBar.setVisibility(View.VISIBLE);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.73475, 114.2718), 6));  //地图显示的中心点和缩放等级
            // Bounds are built from two opposite corner points, and every overlay in this mode is
            // fitted to them.
            bounds = new LatLngBounds.Builder().include(new LatLng(25.902085, 108.499904)).include(new LatLng(19.202085, 120.1001)).build();
            frames = new Bitmap[6];
            List<CappiBean> cappiList = (List<CappiBean>) intent.getSerializableExtra("cappiList");
            if (cappiList != null) {
                // The list is reversed in place before indexing. For example, [a,b,c] becomes
                // [c,b,a] and indexMap gets c→0, b→1, a→2; each callback gets the same map and
                // list.
                Collections.reverse(cappiList);
                Map<String, Integer> indexMap = new HashMap<>();         //用于存 图片url 及其对应的索引
                for (int i = 0; i < cappiList.size(); i++) {
                    CappiBean cappiBean = cappiList.get(i);
                    indexMap.put(cappiBean.getUrl(), i);
                    imageLoader.loadImage(cappiBean.getUrl(), new CappiLoadCallback(this, indexMap, cappiList));

                }
            }

        } else if (intent.getAction().equals("12111")) {
            playbackMode = true;
            timeBar.setVisibility(View.INVISIBLE);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.472195, 119.256060), 4));
            // A far wider box than the other modes, paired with zoom 4 above.
            bounds = new LatLngBounds.Builder().include(new LatLng(49.649160, 73.289260)).include(new LatLng(6.59523, 165.222850)).build();
            addOverlay();
        } else {
            timeBar.setVisibility(View.VISIBLE);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.73475, 114.2718), 6));  //地图显示的中心点和缩放等级
            bounds = new LatLngBounds.Builder().include(new LatLng(25.902085, 108.499904)).include(new LatLng(19.202085, 120.1001)).build();
            frames = new Bitmap[6];
            List<CappiBean> cappiList = (List<CappiBean>) intent.getSerializableExtra("cappiList");
            if (cappiList != null) {
                for (CappiBean cappiBean : cappiList) {
                    imageLoader.loadImage(cappiBean.getUrl(), new CappiLoadFailCallback(this));
                }
            }
        }
    }

    /**
     * Adds one overlay over bounds, centre-anchored with 0.1 transparency; the returned overlay is
     * not kept, so nothing else can change it later.
     */
    private void addOverlay() {
        aMap.addGroundOverlay(new GroundOverlayOptions().anchor(0.5f, 0.5f).transparency(0.1F).positionFromBounds(bounds));
    }

    @Override
    public float getZoom() {   //获取当前地图的缩放等级
        return aMap.getCameraPosition().zoom;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocationLatest(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);

            locationClient.startLocation();
        }
    }

    @Override
    public void resetZoom() {
        // Zoom 5 matches getDefaultZoom, so a reset returns to the level the map layout treats as
        // default.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5));
    }

    @Override
    public float getDefaultZoom() {
        return 5;
    }

    @Override
    public boolean isPlayback() {
        return playbackMode;
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //动画播放状态变化的回调
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checking posts the first step at once; unchecking removes any pending step so the loop
        // ends.
        if (isChecked) {
            handler.post(playRunnable);
        } else {
            handler.removeCallbacks(playRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTag = "gaoRatiaMap";
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // The runnable is removed before frames is nulled, so no queued step runs against the
        // cleared array.
        handler.removeCallbacks(playRunnable);  //移除播放图片的runnable
        frames = null;
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map can restore its own state in mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Each run resets the current label, advances the index with a wrap (5 → 0), and highlights
     * the new label. If that frame is missing, it stops. Otherwise it replaces the shown overlay
     * with one of the frame's bitmap and reschedules itself after 1000 ms through
     * activity.playRunnable.
     */
    class PlayLoopRunnable implements Runnable {
        private GaoRatiaMapActivity activity = null;

        public PlayLoopRunnable(GaoRatiaMapActivity activity){
            this.activity = activity;
        }
        @Override
        public void run() {
            timeLabels[frameIndex].setBackgroundColor(Color.WHITE);
            timeLabels[frameIndex].setTextColor(Color.BLACK);
            if (frameIndex == 5) {
                frameIndex = 0;
            } else {
                frameIndex++;
            }
            setSelectedStyle(timeLabels[frameIndex]);

            if (frames[frameIndex] == null) {
                handler.removeCallbacks(playRunnable);
                return;
            }
            GroundOverlayOptions options = new GroundOverlayOptions().anchor(0.5f, 0.5f)
                    .transparency(0.1F)
                    .image(BitmapDescriptorFactory.fromBitmap(frames[frameIndex]))
                    .positionFromBounds(bounds);
            if (frameOverlay != null) {
                frameOverlay.remove();
            }
            frameOverlay = aMap.addGroundOverlay(options);
            handler.postDelayed(activity.playRunnable, 1000);             //控制播放速率, 此可以控制两帧之间的时间间隔
        }
    }

    /**
     * Initialised with the activity, so handler and this runnable both exist before
     * onCheckedChanged or onDestroy use them.
     */
    Runnable playRunnable = new PlayLoopRunnable(this);
}
