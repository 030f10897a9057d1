/*
 * Shows the weather page for one place. The Area comes from the fragment arguments, the view is
 * built once, and data is loaded through a cached WeatherTask and network requests whose results
 * come back through the listener callbacks. onWeatherLoaded is the hub: it stores the bean, feeds
 * both forecast layouts, the rain page and the radar, asks for a background image, and saves
 * network results with a save time that onCacheLoaded compares against. A circle-menu event, with
 * its tab index held in a static field shared by every instance, switches which panels are visible
 * and posts page-view logs; other EventBus events drive radar alpha, the school icon and collapse
 * logging. Call order matters: onAttach reads the arguments, onCreate registers with EventBus and
 * creates the subscription container, onCreateView binds views and starts loading only on its
 * first pass, and onDestroyView and onDetach release both.
 */
package com.weather.spt.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.spt.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.activity.EditPlaceActivity;
import com.weather.spt.activity.MainActivity;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.StopClassBean;
import com.weather.spt.bean.WeatherBackgroundBean;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.app.AppState;
import com.weather.spt.common.BaseFragment;
import com.weather.spt.data.CacheConfig;
import com.weather.spt.data.WeatherCache;
import com.weather.spt.data.WeatherTask;
import com.weather.spt.data.WeatherView;
import com.weather.spt.db.Area;
import com.weather.spt.event.AlphaEvent;
import com.weather.spt.event.CircleMenuEvent;
import com.weather.spt.event.CityLocation;
import com.weather.spt.event.CollapsedEvent;
import com.weather.spt.event.EventMessage;
import com.weather.spt.event.ForecastBelowEvent;
import com.weather.spt.event.ForecastData;
import com.weather.spt.event.TkCodeEvent;
import com.weather.spt.presenter.AdPresenter;
import com.weather.spt.presenter.AreaSender;
import com.weather.spt.presenter.WeatherCacheListener;
import com.weather.spt.presenter.WeatherLoadListener;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.WeatherIconMapper;
import com.weather.spt.util.XmlDataParser;
import com.weather.spt.view.NavigationView;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWeatherFragment3 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener, WeatherView, WeatherLoadListener, WeatherCacheListener {

    private static int fragmentIndex;

    /**
     * Gives each of the four codes that updateSchoolIcon handles by name a rank: 4 for the first,
     * falling to 1 for "11B44_6". Being static, the map is filled once per class load and shared
     * by all instances.
     */
    public static final Map<String, Integer> codeLevelMap = new HashMap<>();

    static {
        codeLevelMap.put("11B44_1", 4);
        codeLevelMap.put("11B44_2", 3);
        codeLevelMap.put("11B44_3", 2);
        codeLevelMap.put("11B44_6", 1);
    }

    //线程数
    private int threadCount = 3;
    //线程池
    ExecutorService threadPool;

    View overviewLayout;
    private ImageView backgroundImage;
    WeatherLiveAboveLayout liveAboveLayout;
    ScrollView scrollView;

    //更新时间
    TextView locationTimeView;
    /**
     * Static, so the tab chosen on one page carries over to every other instance; -1 means no tab
     * yet, and bindViews turns it into 0.
     */
    public static int selectedMenu = -1;
    TextView locationNameView;

    //上下拉刷新
    SwipeRefreshLayout swipeRefresh;
    private ImageView menuImage;
    private ImageView addImage;

    //导航栏
    NavigationView navigationView;
    private ImageView homeIcon, locationIcon;
    ImageView schoolIcon;
    PopupWindow childPopup;

    //儿童版
    ImageView firstChildImage, secondChildImage;

    WeatherLiveBelowLayout liveBelowLayout;
    WebRainingLayout rainLayout;
    RadarBelowLayout radarBelowLayout;
    private WebView radarWebView;
    private String radarAreaName = null;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    RefineForecastAboveLayout forecastAboveLayout;
    RefineForecastBelowLayout forecastBelowLayout;
    ProductsAboveLayout productsLayout;
    Area area;
    WeatherCache weatherCache;
    WeatherBean weatherBean;
    /**
     * Time of the last load or forced refresh in milliseconds; it stays 0 until the first one, and
     * setUserVisibleHint skips its five-minute staleness check while it is 0.
     */
    long lastRefreshTime;
    private boolean homePager;
    // 加载图片的数据参数
    private DisplayImageOptions displayOptions;
    DisplayImageOptions displayOptionsRgb;
    private AreaSender areaSender;
    private AdPresenter adPresenter;
    /**
     * Holds every request subscription so onDestroyView can cancel them all at once; after that it
     * cannot take new ones, so onViewCreated replaces it.
     */
    rx.subscriptions.CompositeSubscription subscriptions;
    View rootView;
    /**
     * Set after the first onCreateView, so a recreated view reuses rootView and does not bind,
     * create presenters or load again; event handlers also ignore events until it is set.
     */
    boolean initialized;


    /**
     * Random id made on first view creation and tagged onto the forecast and radar events sent
     * from this page.
     */
    String requestId;
    private double skLng;
    private double skLat;

    int childIndex = 0;
    /**
     * Last tab matched in onCircleMenuSelectEvent; it stays -1 until a tab matches, and
     * logEvent(CollapsedEvent) posts no log for -1 or any value above 2.
     */
    int circleMenuIndex = -1;

    int[] menuIndices = CircleMenuEvent.DEFAULT_TYPE;

    private String extraText = "";

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new RefreshHandler(this);

    //设置栏目状态
    private void switchTab(int index, boolean selected) {
        String POINT_NAME = "app.actually";
        switch (index) {
            case 0:
                setViewPairVisible(liveAboveLayout, liveBelowLayout, selected);
                break;
            case 1:
                POINT_NAME = "app.rain";
                setViewPairVisible(rainLayout, null, selected);
                break;
            case 2:
                POINT_NAME = "app.hourForecast";
                setViewPairVisible(forecastAboveLayout, null, selected);
                break;
            case 3:
                POINT_NAME = "app.dayForecast";
                setViewPairVisible(forecastBelowLayout, null, selected);
                break;
            case 4:
                productsLayout.showProvinceProducts();
                setViewPairVisible(productsLayout, null, selected);
                break;
            case 5:
                POINT_NAME = "app.typhoonThum";
                break;
            default:
                break;
        }
        if (selected && index != 4) {
            PostLogService.postLog(
                    getActivity(),
                    createLogBean(POINT_NAME)
            );
        }
    }

    /**
     * Sets both views to VISIBLE or GONE; either may be null, which lets single-panel tabs pass
     * null as the second view.
     */
    private void setViewPairVisible(View layout1, View layout2, boolean visible) {
        if (layout1 != null) {
            layout1.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (layout2 != null) {
            layout2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private StopClassBean stopClass;
    private String qpfJson;

    /**
     * Writes the bean as Gson JSON to preferences under "StopClass_" plus the area code, the key
     * loadStopClass reads back.
     */
    private void saveStopClass(String code, StopClassBean stopClass) {
        Gson gson = new Gson();
        String json = gson.toJson(stopClass);
        SpUtils.putString("StopClass_" + code, json, getActivity());
    }

    /**
     * Removes the URL from both the disk and memory caches before display, so a changed image
     * served at the same URL is fetched again instead of coming from the cache. currentTime goes
     * to the callback with this fragment.
     */
    private void loadImage(String url, String currentTime) {
        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().displayImage(url, backgroundImage, displayOptions, new ImageLoadCallback(this, currentTime));
    }

    /**
     * Builds a "pv" log for page name from stored device and user data. Location fields are filled
     * only when "last_area" parses; a parse failure keeps the device and user ids.
     */
    public static LogsBean createLogBean(String name) {
        LogsBean logsBean = new LogsBean();
        logsBean.setDevID(CommonUtils.getDeviceId(WeatherApplication.getContext()));
        logsBean.setMobile(SpUtils.getString("mobile", WeatherApplication.getContext()));
        logsBean.setUserID(SpUtils.getString("userId", WeatherApplication.getContext()));
        logsBean.setEventType("pv");
        logsBean.setPage(name);
        String areaStr = SpUtils.getString("last_area", WeatherApplication.getContext());
        try {
            if (!TextUtils.isEmpty(areaStr) && !areaStr.contains("Unknown")) {
                Gson gson = new Gson();
                Area area = gson.fromJson(areaStr, Area.class);
                logsBean.setLat(Double.parseDouble(area.getLat()));
                logsBean.setLng(Double.parseDouble(area.getLng()));
                logsBean.setAreaNum(Integer.valueOf(area.getAreaCode()));
            }
        } catch (Exception e) {
            Log.i("HomeTag", " error = " + e.getLocalizedMessage());
        }
        return logsBean;
    }

    /**
     * Shows or hides the navigation view and its three tab icons together.
     */
    private void setNavigationVisible(boolean visible) {
        if (!visible) {
            navigationView.setVisibility(View.GONE);
            homeIcon.setVisibility(View.GONE);
            schoolIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
        } else {
            navigationView.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.VISIBLE);
            schoolIcon.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts EventMessage(7), the same message a finished load posts, so listeners see the load end
     * even on failure. The toast appears only for a socket timeout while this page is visible to
     * the user, and the spinner always stops.
     */
    @Override
    public void onNetworkError(int errorCode, Throwable ex) {
        EventBus.getDefault().post(new EventMessage(7));
        if (getUserVisibleHint() && ex instanceof SocketTimeoutException) {
            Toast.makeText(getAppContext(), getString(R.string.net_error_tip), Toast.LENGTH_SHORT).show();
        }

        stopRefresh();
    }

    /**
     * Runs once from the first onCreateView, after rootView and overviewLayout are set and after
     * initArgs has set area; setupHeader and productsLayout.setAreaCode both need area. The
     * spinner is switched on here and stays on until stopRefresh runs at the end of a load or on
     * an error.
     */
    void bindViews(View rootView) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperereshlayout);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setRefreshing(true);

            // The scroll view is looked up only when the swipe layout exists, so without it
            // scrollView stays null.
            scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
            scrollView.setOnTouchListener(this);//初始化监听
        }
        locationNameView = (TextView) rootView.findViewById(R.id.location_name);
        locationTimeView = (TextView) rootView.findViewById(R.id.location_time);
        menuImage = (ImageView) rootView.findViewById(R.id.city_menu_image);
        addImage = (ImageView) rootView.findViewById(R.id.city_add_image);

        menuImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        backgroundImage = (ImageView) rootView.findViewById(R.id.weather_background);
        setupHeader();
        // Must run after overviewLayout has been found in onCreateView, because it sets that
        // view's layout params.
        adjustOverviewHeight();
        liveAboveLayout = (WeatherLiveAboveLayout) rootView.findViewById(R.id.weatherLiveAboveLayout);
        liveBelowLayout = (WeatherLiveBelowLayout) rootView.findViewById(R.id.weatherLiveBelowLayout);
        rainLayout = (WebRainingLayout) rootView.findViewById(R.id.hourForecastAboveLayout);
        radarBelowLayout = (RadarBelowLayout) rootView.findViewById(R.id.radarBelowLayout);

        // Looked up inside the radar layout rather than the root; onStart attaches the radar touch
        // listener to it.
        radarWebView = (WebView) radarBelowLayout.findViewById(R.id.radar_webView);
        forecastAboveLayout = (RefineForecastAboveLayout) rootView.findViewById(R.id.refineForecastAboveLayout);
        forecastBelowLayout = (RefineForecastBelowLayout) rootView.findViewById(R.id.refineForecastBelowLayout);
        productsLayout = (ProductsAboveLayout) rootView.findViewById(R.id.productsAboveLayout);
        productsLayout.setAreaCode(area.getAreaCode());

        if (selectedMenu == -1) {
            selectedMenu = 0;
        }

        // Background options: no memory cache, disk cache, full ARGB_8888 colour. The second set
        // keeps images in memory, uses RGB_565 and draws them as circles.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        displayOptionsRgb = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                .build();
    }

    // 设置 某个布局的位置
    public void setLayoutPosition(View view, int x, int y) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        params.setMargins(x - CommonUtils.dpToPx(getActivity(), 17), y - CommonUtils.dpToPx(getActivity(), 12), params.width + x, params.height + y);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(params);
        view.setLayoutParams(param);
    }

    /**
     * Clears stopClass first, so a null bean or a null area leaves no stale value. A non-null bean
     * is stored in memory and written to preferences under the current area code.
     */
    @Override
    public void onStopClassLoaded(StopClassBean stopClassBean) {
        stopClass = null;
        //是否停课了
        if (area != null && stopClassBean != null) {
            saveStopClass(area.getAreaCode(), stopClassBean);
            stopClass = stopClassBean;
        }
    }

    /**
     * With homePager, coordinates come from the Area and the radar code is the area code unless
     * that code is "UnKnown", in which case "440106" stays. Otherwise coordinates and code come
     * from the first row of the weather result. The region name is looked up from the area code in
     * both cases, so a non-numeric code other than "UnKnown" makes parseInt throw.
     */
    public void updateRadar(WeatherBean weatherBean) {
        String radarCode = "440106";
        if (homePager) {
            skLng = Double.valueOf(area.getLng());
            skLat = Double.valueOf(area.getLat());
            if (!area.getAreaCode().equals("UnKnown")) {
                radarCode = area.getAreaCode();
            }
        } else {
            skLng = weatherBean.getRows().get(0).getSk_lng();
            skLat = weatherBean.getRows().get(0).getSk_lat();
            radarCode = weatherBean.getRows().get(0).getR();
        }
        if (!area.getAreaCode().equals("UnKnown")) {
            radarAreaName = XmlDataParser.getRegionName(getAppContext(), Integer.parseInt(area.getAreaCode()));
        } else {
            radarAreaName = "N/A";
        }
        radarBelowLayout.onRadarDataEvent(new CityLocation(requestId, radarCode, radarAreaName, skLng, skLat));
    }

    /**
     * weatherBean is set before the other steps because loadDefaultBackground and
     * onBackgroundError read it rather than the parameter. A null result only records the time and
     * ends the refresh.
     */
    @Override
    public void onWeatherLoaded(WeatherBean result, boolean isFromNet) {
        lastRefreshTime = System.currentTimeMillis();
        if (result != null) {
            weatherBean = result;
            // Both forecast layouts get the shared pool along with the result.
            forecastAboveLayout.showForecast(new ForecastData(requestId, area, result, threadPool));
            forecastBelowLayout.showForecast(new ForecastBelowEvent(requestId, result, threadPool));

            //显示发布时间
            showPublishTime(result);

            //缓存数据
            cacheWeatherAsync(result);
            //降雨数据
            sendRainData(result);
            //雷达数据
            updateRadar(result);
            //tk逻辑
            if (result.getRows().get(0).getIs_tk() && area.getAreaType() == 300) {
                AppState.tkFound = true;
            }
            //设置背景图
            setBackgroundFromWeather(result);
            // Only network results get a new save time and are written back. A cached result keeps
            // its save time, so onCacheLoaded's newer-than check still compares real save times.
            if (area != null && isFromNet) {
                this.weatherBean.setSaveTime(System.currentTimeMillis());
                saveWeatherCache();
            }
        }
        EventBus.getDefault().post(new EventMessage(7));
        stopRefresh();
    }

    /**
     * Loads a bundled background picked from the current weather text of the first row; it needs
     * weatherBean to be set and its rows to be non-empty.
     */
    final void loadDefaultBackground() {
        Glide.with(getAppContext()).load(WeatherIconMapper.backgroundFromWeatherText(
                weatherBean.getRows().get(0).getSk_s()
        )).into(backgroundImage);
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * Passes the flag and Area as arguments so initArgs can read them back in onAttach. The index
     * goes into a static field shared by every instance, so the last call wins.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public static HomeWeatherFragment3 newInstance(Area area, boolean isHomePager, int index) {

        HomeWeatherFragment3 fragment = new HomeWeatherFragment3();
        Bundle arg = new Bundle();
        arg.putBoolean("isHomePager", isHomePager);
        arg.putParcelable("cityInfo", area);
        fragment.setArguments(arg);
        fragmentIndex = index;
        return fragment;
    }

    /**
     * 200 selects the home icon, 100 the location icon and 300 the school icon. For 100 the school
     * icon is left as it was, and any other value changes nothing.
     */
    private void updateTabIcons(int type) {
        if (type == 200) {
            homeIcon.setBackgroundResource(R.mipmap.ic_tab_home_press);
            locationIcon.setBackgroundResource(R.mipmap.ic_tab_location_normal);
            schoolIcon.setBackgroundResource(R.mipmap.ic_tab_no_school_gray_normal);
        } else if (type == 100) {
            homeIcon.setBackgroundResource(R.mipmap.ic_tab_home_normal);
            locationIcon.setBackgroundResource(R.mipmap.ic_tab_location_press);
        } else if (type == 300) {
            homeIcon.setBackgroundResource(R.mipmap.ic_tab_home_normal);
            locationIcon.setBackgroundResource(R.mipmap.ic_tab_location_normal);
            schoolIcon.setBackgroundResource(R.mipmap.ic_tab_no_school_gray_press);
        }
    }

    /**
     * Asks the ad presenter for a background matching the weather text and keeps the request in
     * subscriptions so onDestroyView cancels it. With no weather text, nothing is requested and
     * the current background stays.
     */
    public void setBackgroundFromWeather(WeatherBean result) {
        WeatherBean.RowsBean now = result.getRows().get(0);
        if (now.getSk_s() != null) {
            String sk_s = now.getSk_s();
            subscriptions.add(adPresenter.loadAd(sk_s, 1, 1));
        } else {
            Log.i(TAG, "setBackgroundImageView: 默认");
        }
    }

    /**
     * Returns the screen point at angle degree on an arc centred at half the screen width, with
     * degrees turned to radians using 3.14. Radii are 380dp/340dp on large screens, 280dp/240dp on
     * medium and 240dp/240dp otherwise; the centre's y is 360dp or 260dp. For example, on a medium
     * screen, 270 degrees gives cos near 0 and sin near -1, so x is about the screen centre and y
     * about 260dp - 240dp = 20dp.
     */
    private float[] computeArcPosition(float degree) {
        float x, y;
        if (CommonUtils.isLargeScreen(getActivity())) {
            x = (float) (CommonUtils.getScreenWidth(getActivity()) / 2 + (CommonUtils.dpToPx(getActivity(), 360) + CommonUtils.dpToPx(getActivity(), 20)) * Math.cos(degree * 3.14 / 180));
            y = (float) (CommonUtils.dpToPx(getActivity(), 360) + (CommonUtils.dpToPx(getActivity(), 360) - CommonUtils.dpToPx(getActivity(), 20)) * Math.sin(degree * 3.14 / 180));
        } else if (CommonUtils.isMediumScreen(getActivity())) {
            x = (float) (CommonUtils.getScreenWidth(getActivity()) / 2 + (CommonUtils.dpToPx(getActivity(), 260) + CommonUtils.dpToPx(getActivity(), 20)) * Math.cos(degree * 3.14 / 180));
            y = (float) (CommonUtils.dpToPx(getActivity(), 260) + (CommonUtils.dpToPx(getActivity(), 260) - CommonUtils.dpToPx(getActivity(), 20)) * Math.sin(degree * 3.14 / 180));
        } else {
            x = (float) (CommonUtils.getScreenWidth(getActivity()) / 2 + (CommonUtils.dpToPx(getActivity(), 260) - CommonUtils.dpToPx(getActivity(), 20)) * Math.cos(degree * 3.14 / 180));
            y = (float) (CommonUtils.dpToPx(getActivity(), 260) + (CommonUtils.dpToPx(getActivity(), 260) - CommonUtils.dpToPx(getActivity(), 20)) * Math.sin(degree * 3.14 / 180));
        }
        float[] position = new float[2];
        position[0] = x;
        position[1] = y;
        return position;
    }

    /**
     * Reads the JSON written by saveStopClass for this area; an empty or missing value gives null.
     */
    private StopClassBean loadStopClass(String areaId) {
        Gson gson = new Gson();
        String json = SpUtils.getString("StopClass_" + areaId, getActivity());
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, StopClassBean.class);
        }
        return null;
    }

    /**
     * Fallback background built from the weather-text code, used by onBackgroundError; the
     * callback gets this fragment.
     */
    private void loadBackgroundUrl(String sk_s) {
        String skc = WeatherIconMapper.weatherTextToCode(sk_s);
        String url = "https://res.weatherservice.example/tklbackground/" + skc + ".jpg";
        ImageLoader.getInstance().displayImage(url, backgroundImage, displayOptions, new BackgroundUrlCallback(this));
    }

    /**
     * Expects sk_time as "yyyy-MM-dd HH:mm:ss": characters 5 to 7 of the date part give the month,
     * 8 to 10 give the day, and the first five of the time part give HH:mm. A time part of
     * "08:30:00", for example, shows as "08:30". A null time leaves all three parts empty, so the
     * label reads "/" with a blank time.
     */
    private void showPublishTime(WeatherBean result) {
        String sk_dt_month = "";
        String sk_dt_day = "";
        String sk_dtministe = "";
        WeatherBean.RowsBean now = result.getRows().get(0);
        if (now.getSk_time() != null) {
            sk_dt_month = now.getSk_time().split(" ")[0].substring(5, 7);
            sk_dt_day = now.getSk_time().split(" ")[0].substring(8, 10);
            sk_dtministe = now.getSk_time().split(" ")[1].substring(0, 5);
        }

        String na_dt = DateUtils.formatDate(
                DateUtils.parseDate(
                        now.getSk_time(), "yyyy-MM-dd HH:mm:ss"));

        locationTimeView.setText(sk_dt_month + "/" + sk_dt_day + "  " + sk_dtministe + " 发布");
    }

    /**
     * The pressed variant is used only on a non-home page whose area has type 300. An empty or
     * null level shows the plain school_no icon; a code not listed falls back to the gray icons
     * used for "11B44_6".
     */
    private void updateSchoolIcon(String level) {
        int drawableId = -1;
        //停课图标
        boolean pressed = !homePager && area.getAreaType() == 300;
        if (!TextUtils.isEmpty(level)) {
            switch (level) {
                case "11B44_1":
                    //红色
                    drawableId = pressed ?
                            R.mipmap.ic_tab_no_school_red_press :
                            R.mipmap.ic_tab_no_school_red_normal;
                    break;
                case "11B44_2":
                    //橙色
                    drawableId = pressed ?
                            R.mipmap.ic_tab_no_school_orange_press :
                            R.mipmap.ic_tab_no_school_orange_normal;

                    break;
                case "11B44_3":
                    //黄色
                    drawableId = pressed ?
                            R.mipmap.ic_tab_no_school_yellow_press :
                            R.mipmap.ic_tab_no_school_yellow_normal;
                    break;
                case "11B44_6":
                    //灰色
                    drawableId = pressed ?
                            R.mipmap.ic_tab_no_school_gray_press :
                            R.mipmap.ic_tab_no_school_gray_normal;
                    break;
                default:
                    //灰色
                    drawableId = pressed ?
                            R.mipmap.ic_tab_no_school_gray_press :
                            R.mipmap.ic_tab_no_school_gray_normal;
                    break;
            }
        } else {
            drawableId = R.mipmap.school_no;
        }
        schoolIcon.setBackgroundResource(drawableId);
    }

    /**
     * Falls back to the URL-based background built from the first row's weather text; weatherBean
     * must be set by then.
     */
    @Override
    public void onBackgroundError(Throwable ex) {
        loadBackgroundUrl(weatherBean.getRows().get(0).getSk_s());
    }

    /**
     * Queues the result for caching on the shared pool, so the write does not block the main
     * thread.
     */
    private void cacheWeatherAsync(WeatherBean result) {
        threadPool.execute(new CacheWeatherTask(this, result));
    }

    /**
     * Uses the first entry of the "data" array. The image is reloaded with its caches cleared when
     * no update time is stored or the stored time differs from the new one; otherwise it is shown
     * normally and may come from the cache. A NullPointerException in this block, such as from a
     * missing bean field, falls back to the bundled background.
     */
    @Override
    public void onBackgroundLoaded(JSONObject result) {
        try {
            JSONArray jsonArray = result.getJSONArray("data");
            JSONObject json = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            WeatherBackgroundBean backgroundBean = gson.fromJson(json.toString(), WeatherBackgroundBean.class);
            String savedTime = null;
            try {
                String url = backgroundBean.getUrl();
                String currentTime = backgroundBean.getUpdate_time();
                savedTime = SpUtils.getString("background_update_time", getAppContext());
                // 图片从无到有
                if (savedTime == null) {
                    loadImage(url, currentTime);
                } else if (DateUtils.isTimeChanged(savedTime, currentTime)) {
                    //图片更换
                    loadImage(url, currentTime);
                } else {
                    ImageLoader.getInstance().displayImage(url, backgroundImage, displayOptions);
                }
            } catch (NullPointerException e) {
                loadDefaultBackground();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestError(int errorCode, Throwable ex) {
    }

    //缓存数据比当前数据新时才显示
    @Override
    public void onCacheLoaded(WeatherBean cached) {
        // A cached value is shown when no weather is shown yet, or when it is newer; no cached
        // value leaves the first network load's spinner running.
        if (cached != null && (weatherBean == null || weatherBean.getSaveTime() < cached.getSaveTime())) {
            onWeatherLoaded(cached, false);
        }
    }

    /**
     * Sends the rain page a JSON object with the area code, the six-minute rainfall list
     * (serialised by Gson, then parsed as a JSONArray) and its summary. If a put fails, the object
     * is still sent with the fields added before the failure.
     */
    private void sendRainData(WeatherBean result) {
        Gson gson = new Gson();
        String json = gson.toJson(result.getRows().get(0).getQpf6min());
        JSONObject jsonObject = new JSONObject();
        qpfJson = jsonObject.toString();
        try {
            jsonObject.put("code", area.getAreaCode());
            jsonObject.put("qpf6min", new JSONArray(json));
            jsonObject.put(
                    "qpf6min_summary",
                    result.getRows().get(0).getQpf6min_summary()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //显示降雨页面
        rainLayout.loadRainingForecast(jsonObject.toString());
    }

    /**
     * Reads the page flag and Area saved by newInstance; without arguments both keep their
     * defaults, homePager false and area null.
     */
    private void initArgs() {
        Bundle args = getArguments();
        if (args != null) {
            homePager = args.getBoolean("isHomePager", false);
            area = args.getParcelable("cityInfo");
        } else {
            Log.i(TAG, "initArgs: " + args);
        }
    }

    /**
     * On home, type-200 and type-300 pages the area name is shown as is. For other areas the city
     * name for the area code is put in front unless the name already contains it: a name "X" with
     * city "Y" shows "Y-X". Needs rootView, because the navigation views are looked up here,
     * before the tab icons are placed and their clicks bound.
     */
    private void setupHeader() {
        if (homePager || area.getAreaType() == 200 || area.getAreaType() == 300) {
            locationNameView.setText(area.getName());
        } else if (area.getName() != null) {
            //校验数据
            int reqCode = Integer.parseInt(area.getAreaCode());
            if (area.getName().contains(XmlDataParser.getCityNameById(getAppContext(), reqCode))) {
                locationNameView.setText(area.getName());
            } else {
                locationNameView.setText(XmlDataParser.getCityNameById(getAppContext(), reqCode) + "-" + area.getName());
            }
        }
        navigationView = (NavigationView) rootView.findViewById(R.id.id_navigation_view);
        homeIcon = (ImageView) rootView.findViewById(R.id.img_home);
        locationIcon = (ImageView) rootView.findViewById(R.id.img_location);
        schoolIcon = (ImageView) rootView.findViewById(R.id.img_school);

        if (homePager) {
            updateTabIcons(100);
        } else if (area.getAreaType() == 200) {
            updateTabIcons(200);
        } else if (area.getAreaType() == 300) {
            updateTabIcons(300);
        }

        layoutTabIcons();
        setupChildPopup();
        bindTabClicks();
    }

    /**
     * Places the three tab icons on the arc at 235, 270 and 305 degrees, left, top and right, so
     * the middle location icon sits at the arc's top.
     */
    private void layoutTabIcons() {
        float[] degrees = {235, 270, 305};
        float[] homePosition = computeArcPosition(degrees[0]);
        setLayoutPosition(homeIcon, (int) homePosition[0], (int) homePosition[1]);
        float[] locationPosition = computeArcPosition(degrees[1]);
        setLayoutPosition(locationIcon, (int) locationPosition[0], (int) locationPosition[1]);
        float[] schoolPosition = computeArcPosition(degrees[2]);
        setLayoutPosition(schoolIcon, (int) schoolPosition[0], (int) schoolPosition[1]);
    }

    private void bindTabClicks() {
        homeIcon.setOnClickListener(new HomeTabClickListener(this));
        locationIcon.setOnClickListener(new LocationTabClickListener(this));
        schoolIcon.setOnClickListener(new SchoolTabClickListener(this));
    }

    /**
     * Builds the child-picker popup with a transparent background; an outside touch dismisses it,
     * and it takes focus.
     */
    private void setupChildPopup() {
        childPopup = new PopupWindow(getActivity());
        childPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        childPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_children, null);
        childPopup.setContentView(view);
        firstChildImage = (ImageView) view.findViewById(R.id.img_first_child);
        secondChildImage = (ImageView) view.findViewById(R.id.img_second_child);
        childPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        childPopup.setOutsideTouchable(true);
        childPopup.setFocusable(true);
        firstChildImage.setOnClickListener(new FirstChildClickListener(this));
        secondChildImage.setOnClickListener(new SecondChildClickListener(this));
    }

    /**
     * Must run after bindViews, as it builds the pool and presenters that the callbacks use. A
     * missing context makes WeatherCache creation throw a NullPointerException, which is only
     * printed, leaving weatherCache null. The type-0 task and the stored stop-class value are
     * loaded only for a real area code, neither "UnKnown" nor empty.
     */
    private void initPresenters() {
        threadPool = Executors.newFixedThreadPool(threadCount);
        areaSender = new AreaSender(this);
        adPresenter = new AdPresenter();
        adPresenter.attachView(this);
        try {
            weatherCache = WeatherCache.getInstance(new CacheConfig(getAppContext(), "WeatherData"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (area != null && (area.getAreaCode() != null && !area.getAreaCode().equals("UnKnown") && !area.getAreaCode().equals(""))) {
            WeatherTask weatherTask = new WeatherTask(0, area.getAreaCode(), weatherCache);
            weatherTask.setListener(this);
            weatherTask.execute();
            //加载停课数据
            onStopClassLoaded(loadStopClass(area.getAreaCode()));
        }
    }

    /**
     * Stops the spinner at once when there is no network or no usable area code, since no callback
     * would come to stop it. Home, type-200 and type-300 pages send their coordinates and post
     * EventMessage(10); other pages send empty coordinates. Every path that sends requests also
     * sends the code-only request, and all subscriptions go into the container that onDestroyView
     * cancels.
     */
    private void loadData() {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            stopRefresh();
        } else if (area == null || area.getAreaCode() == null || area.getAreaCode().equals(getResources().getString(R.string.error_area_code))) {

            stopRefresh();
        } else {
            if (homePager || area.getAreaType() == 200 || area.getAreaType() == 300) {//当为首页或者学校/家长的时候，经纬度需要请求
                subscriptions.add(
                        areaSender.createRequest(area.getAreaCode(), area.getLng(), area.getLat())
                );
                EventBus.getDefault().post(new EventMessage(10));
            } else {
                subscriptions.add(
                        areaSender.createRequest(area.getAreaCode(), "", "")
                );
            }
            subscriptions.add(
                    areaSender.createRequest(area.getAreaCode())
            );
        }
    }

    /**
     * Shows the spinner and runs the same load as a pull-down; with no swipe layout nothing is
     * loaded.
     */
    private void startRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            onRefresh();
        }
        Log.i(TAG, "startRefresh: ");
    }

    private void stopRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        Log.i(TAG, "stopRefresh: ");
    }

    /**
     * Sizes the overview to the screen height minus the status and navigation bars: a 1920px
     * screen with 72px and 144px bars gives 1704px.
     */
    public void adjustOverviewHeight() {
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int overviewHeight = screenHeight - CommonUtils.statusBarHeight - CommonUtils.navBarHeight;
        overviewLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, overviewHeight));
    }

    public void onBecomeVisible() {
    }


    /**
     * True only when a bean is loaded and its first row has the tk flag; it needs at least one
     * row.
     */
    public boolean isTkEnabled() {
        return weatherBean != null && weatherBean.getRows().get(0).getIs_tk();
    }

    //缓存数据
    public void saveWeatherCache() {
        if (area != null) {
            new WeatherTask(1, area.getAreaCode(), weatherCache, weatherBean).execute();
        }
    }

    /**
     * Stamps the time first, so the five-minute check in setUserVisibleHint counts from this
     * forced refresh.
     */
    public void refreshNow() {
        lastRefreshTime = System.currentTimeMillis();
        startRefresh();
    }

    public void updateLocationName() {
        if (locationNameView != null) {
            locationNameView.setText(area.getName());
        }
    }

    public void onLoadFinished() {
        stopRefresh();
    }


    public Area getArea() {
        return area;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    //日志代码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(CollapsedEvent event) {
        // Only "COLLAPSED" events are logged, and the point name comes from the last matched tab;
        // a tab other than 0, 1 or 2 returns without posting a log.
        if (event.getEventName().equals("COLLAPSED")) {
            String POINT_NAME = "";
            switch (circleMenuIndex) {
                case 0:
                    POINT_NAME = "app.actuallyQuality";
                    break;
                case 1:
                    POINT_NAME = "app.radarThum";
                    break;
                case 2:
                    POINT_NAME = "app.dayForecast";
                    break;
                default:
                    return;
            }
            PostLogService.postLog(
                    getActivity(),
                    createLogBean(POINT_NAME)
            );
        }

    }

    //滑动透明度改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(AlphaEvent event) {
        // On radar tab 1, an alpha below 1 shows the radar with the inverse opacity: alpha 0.3
        // gives 0.7. Any other tab, or alpha 1 or more, hides it fully.
        if (selectedMenu == 1 && event.getAlpha() < 1.0) {
            radarBelowLayout.setAlpha(1 - event.getAlpha());
        } else {
            radarBelowLayout.setAlpha(0f);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read only before the first view creation, so a reattached fragment keeps
        // its current area. The log line below assumes area is not null.
        if (!initialized) {
            initArgs();
        }
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onAttach: ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleMenuSelectEvent(CircleMenuEvent event) {
        if (initialized) {
            int selectedMenu = event.getMenuIndex();
            for (int menuIndex : menuIndices) {
                if (selectedMenu == menuIndex) {
                    circleMenuIndex = selectedMenu;
                    HomeWeatherFragment3.selectedMenu = selectedMenu;
                    switchTab(selectedMenu, true);
                } else {
                    switchTab(menuIndex, false);
                }
            }

            // Radar is fully shown only on tab 1 with AppState.isPanelCollapsed set. Otherwise it is
            // transparent, and AlphaEvent fades it on scroll.
            if (circleMenuIndex == 1 && AppState.isPanelCollapsed) {
                radarBelowLayout.setAlpha(1);
            } else {
                radarBelowLayout.setAlpha(0);
            }

            // The navigation bar appears on home, type-300 and type-200 pages unless tab 3 is
            // selected; every other page hides it.
            if ((homePager || area.getAreaType() == 300 || area.getAreaType() == 200)
                    && circleMenuIndex != 3) {
                setNavigationVisible(true);
            } else {
                setNavigationVisible(false);
            }
        }
    }

    /**
     * Assumes the host is MainActivity; the add button logs a visit and opens the place editor
     * with request code 1100.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_menu_image:
                ((MainActivity) getActivity()).getDrawerLayout().openDrawer(Gravity.START);
                break;
            case R.id.city_add_image:
                PostLogService.postLog(
                        getActivity(),
                        createLogBean("app.cityManager")
                );
                ((MainActivity) getActivity()).startCityActivity(
                        EditPlaceActivity.class,
                        1100);
                break;
        }
    }

    /**
     * area must already be set by onAttach, since the log dereferences it. The EventBus
     * registration made here is undone in onDetach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onCreate: ");
        EventBus.getDefault().register(this);
        subscriptions = new rx.subscriptions.CompositeSubscription();
        Log.d("debug", "HomeWeatherFragment3 onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onCreateView: ");
        if (!initialized) {
            Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---初始化一下---onCreateView: ");
            requestId = UUID.randomUUID().toString();
            rootView = inflater.inflate(R.layout.fragment_home_weater3, container, false);
            overviewLayout = rootView.findViewById(R.id.overview_ll);

            // 初始化各种view
            bindViews(rootView);
            // 初始化各种辅助类
            initPresenters();
            onRefresh();
        }
        // Set before the post below, so onCircleMenuSelectEvent, which ignores events until
        // initialized is set, restores the current tab on both the first and later creations.
        initialized = true;
        EventBus.getDefault().post(new CircleMenuEvent(selectedMenu));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onDestroyView: ");
        subscriptions.unsubscribe();
        WeatherApplication.getAppState(getActivity()).removeListener(this);
    }

    /**
     * Stops the spinner and unregisters from EventBus, pairing the registration made in onCreate.
     */
    @Override
    public void onDetach() {
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onDetach: ");
        stopRefresh();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onPause: ");
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        if (getActivity() != null) {
            boolean locationAvailable = false;
            boolean support = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                locationAvailable =
                        getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                                &&
                                getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                support = false;
            }
            if (homePager && !MainActivity.locating && (locationAvailable || support)) {
                EventBus.getDefault().post(new EventMessage(5));
            }
            loadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onResume: ");
    }

    /**
     * A fresh radar touch listener replaces the previous one on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onStart: ");
        radarWebView.setOnTouchListener(new RadarTouchListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        swipeRefresh.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onStop: ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTkCodeEvent(TkCodeEvent event) {
        Log.i(TAG, "onTkCodeEvent:max_tk_code = " + event.getTkCode());
        if (area != null && schoolIcon != null) {
            if (homePager || area.getAreaType() != 0) {
                updateSchoolIcon(event.getTkCode());
            }
        }
    }

    /**
     * Returning true reports the scroll view's touch events as handled by this listener; other
     * views report false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.scrollView) {
            return true;
        }

        if (v.getId() == R.id.hourForecastAboveLayout) {

        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---onViewCreated: ");
        // The container from onCreate keeps the first view's requests; it is replaced only after
        // onDestroyView unsubscribed it, so earlier requests are not carried over.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
    }

    /**
     * Can be called before onAttach, so area may still be null here. On becoming visible after the
     * first view creation, a running spinner is stopped, and data older than five minutes (300000
     * ms) since the last load or forced refresh is reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (area != null) {
            Log.i(TAG + "=", area.getAreaCode()+"--"+area.getName()+"---setUserVisibleHint: " + isVisibleToUser);
        }else {
            Log.i(TAG + "=", "setUserVisibleHint: " + isVisibleToUser);
        }

        if (isVisibleToUser && initialized) {
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                stopRefresh();
            }
            onBecomeVisible();
            if (lastRefreshTime > 0) {
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime > 300000L) {
                    lastRefreshTime = System.currentTimeMillis();
                    startRefresh();
                }
            }
        }
    }
}
