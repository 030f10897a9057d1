/*
 * Main weather screen: a ViewPager shows one weather page per entry of areaList, a navigation
 * drawer opens the other screens, a sliding-up panel and a circle menu switch views, and the
 * centre item shows the class-suspension state of the current page. Index 0 of areaList is always
 * the location page. After it come the saved home and school areas (types 200 and 300) and the
 * areas the user added (type 0). EventBus events, location fixes, DB results and presenter
 * callbacks all end up rebuilding areaList and passing it to WeatherAdapter. onCreate must run
 * initViews before initData, because initData fills the adapter and pager that initViews creates,
 * and onDestroy releases the service binding, receiver, location updates and EventBus
 * registration.
 */
package com.weather.spt.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.weather.spt.CustomSlidingPanel.SlidingUpPanelLayout;
import com.weather.spt.adapter.WeatherAdapter;
import com.weather.spt.adapter.WeatherPageHolder;
import com.weather.spt.app.AppState;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.ChildrenBean;
import com.weather.spt.bean.HomeBean;
import com.weather.spt.bean.LocationCodeBean;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.bean.UserBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.db.OperationDB;
import com.weather.spt.event.AlphaEvent;
import com.weather.spt.event.CircleMenuEvent;
import com.weather.spt.event.CollapsedEvent;
import com.weather.spt.event.EventMessage;
import com.weather.spt.event.NavigationEvent;
import com.weather.spt.event.PushResultEvent;
import com.weather.spt.event.RefreshEvent;
import com.weather.spt.event.ViewPagerEvent;
import com.weather.spt.fragment.HomeWeatherFragment3;
import com.weather.spt.graytest.GrayTestActivity;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.presenter.AddHomePresenter;
import com.weather.spt.presenter.AdPresenter;
import com.weather.spt.presenter.AreaSender;
import com.weather.spt.presenter.HomeSchoolCallback;
import com.weather.spt.presenter.HomeSchoolLoader;
import com.weather.spt.presenter.KeywordCallback;
import com.weather.spt.presenter.UserInfoCallback;
import com.weather.spt.presenter.UserPresenter;
import com.weather.spt.service.CityManageBinder;
import com.weather.spt.service.CityManageService;
import com.weather.spt.service.PostLogService;
import com.weather.spt.service.RegisterPushService;
import com.weather.spt.util.AdsUtils;
import com.weather.spt.util.AppLifecycleCallback;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.UpdateDialogHelper;
import com.weather.spt.view.CircleMenuView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for its own views, the location manager, the sliding panel, the DB
 * helper and the presenters, so every result comes back into methods of this class that edit
 * areaList and the adapter on the main thread.
 */
public class MainActivity extends BaseActivity
        implements
        View.OnClickListener,
        View.OnTouchListener,
        TencentLocationListener,
        SlidingUpPanelLayout.PanelSlideListener,
        OperationDB.DBCallback,
        UserInfoCallback,
        HomeSchoolCallback,
        KeywordCallback {
    /**
     * Static, so all instances share it. requestLocation sets it before asking for a fix and does
     * nothing while it is already true. onLocationChanged rewrites page 0 only while it is true
     * and clears it at the end of every callback, successful or not.
     */
    public static boolean locating = false;
    private final String pageTitle = "主页";
    private DrawerLayout drawerLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout personalLayout;
    RelativeLayout centerItemLayout;
    private ImageView centerGifBg;
    private TextView locationText;
    private TextView infoText;
    private TextView settingText;
    private TextView personalText;
    private TextView feedbackText;
    private TextView aboutText;
    private TextView grayTestText;
    private TextView liveText;
    private ImageView personalIconView;
    private TextView usernameText;
    private TextView centerItemText;
    public ViewPager viewPager;
    private WeatherAdapter weatherAdapter;
    private OperationDB operationDB;
    private TextView checkUpdateText;
    private TextView clearDataText;
    private TextView shareAppText;
    /**
     * Parallel with menuIcons: entry i of each array is the same menu item, seven in all. The
     * index of the chosen item comes back in CircleMenuEvent, where only indices 0 and 1 enable
     * the sliding panel.
     */
    private String[] menuTexts = {"天气实况 ", "分钟降水", "小时预报", "逐天预报", "更多产品", "天气追踪", "台风路径"};
    private int[] menuIcons = {
            R.drawable.bg_circle_item1,
            R.drawable.bg_circle_item2,
            R.drawable.bg_circle_item3,
            R.drawable.bg_circle_item7,
            R.drawable.bg_circle_item5,
            R.drawable.bg_circle_item6,
            R.drawable.bg_circle_item4
    };
    CircleMenuView circleMenu;
    /**
     * Both stay at -1 until onLocationChanged gets its first usable fix.
     */
    public double latitude = -1;
    public double longitude = -1;
    Snackbar snackbar;
    /**
     * Counts automatic restarts of push registration after error types -4, -5 and -6, capped at 3.
     * The retry snackbar for type -1 is shown only while this is still 0.
     */
    int pushRetryCount;
    CityManageBinder clientSyncService;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * False while the panel is between collapsed (offset 0) and expanded (offset 1).
     * dispatchTouchEvent drops new touch-down events while it is false, so no new gesture starts
     * during a slide.
     */
    private boolean panelAtRest = true;
    private ImageView dragHandle;
    private ImageView innerDragHandle;
    private View dragLayout;
    private LinearLayout dragView;
    private TencentLocationRequest tencentLocationRequest;
    private TencentLocationManager tencentLocationManger;
    private CityServiceConnection cityServiceConnection;
    /**
     * Index 0 must exist before updateAreaList or refreshAreaList run, because both remove(0)
     * first. The copy-on-write list lets the DeleteForClient loop remove an element while a
     * for-each is iterating it, since that iterator walks a snapshot.
     */
    private List<Area> areaList;//城市的列表数据
    private UserPresenter loginPresenter;//获取用户信息
    private AddHomePresenter userPresenter;
    private ImageView centerItemBg;
    private ImageView innerDragHint;
    AreaSender areaSender = new AreaSender();
    private long lastBackPressTime = 0;
    NetworkChangeReceiver networkReceiver;
    /**
     * Set by EventMessage type 4. updateUserInfo consumes it once, so only the first redraw after
     * a photo change evicts the cached avatar.
     */
    private boolean photoPending;//头像更新后需清除缓存
    private AdPresenter adPresenter;
    /**
     * Each set holds four mipmaps followed by a colour. updateCenterItem points currentBgIds at
     * the red, orange or yellow set, or at the all-zero default set, according to the current
     * page's code.
     */
    int[] redBgIds = {R.mipmap.noschool_bg_red_1,
            R.mipmap.noschool_bg_red_2,
            R.mipmap.noschool_bg_red_3,
            R.mipmap.noschool_bg_red_4,
            R.color.center_no_school_red};
    int[] orangeBgIds = {R.mipmap.noschool_bg_orange_1,
            R.mipmap.noschool_bg_orange_2,
            R.mipmap.noschool_bg_orange_3,
            R.mipmap.noschool_bg_orange_4,
            R.color.center_no_school_orange};
    int[] yellowBgIds = {R.mipmap.noschool_bg_yellow_1,
            R.mipmap.noschool_bg_yellow_2,
            R.mipmap.noschool_bg_yellow_3,
            R.mipmap.noschool_bg_yellow_4,
            R.color.center_no_school_yellow};
    int[] defaultBgIds = {0, 0, 0, 0, 0};
    int bgIndex = 0;
    int[] currentBgIds = defaultBgIds;
    /**
     * initViews first posts this task on centerItemLayout with a 1000 ms delay.
     */
    Runnable centerPostTask = new CenterItemRunnable(this);
    private ShareBoardlistener shareBoardListener = new MainShareListener(this);
    UMShareListener shareListener = new AppShareListener(this);

    /**
     * Builds a JSON string with "mac" and "device_id". The id is the telephony id when
     * READ_PHONE_STATE is held, else the MAC address, else ANDROID_ID. The MAC is the first line
     * of the wlan0 address file, or of the eth0 file when wlan0 has none. If both files are
     * missing, or any other exception is thrown, the method returns null. Here it is only written
     * to the log in onCreate.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // Without the permission, device_id stays null and the MAC and ANDROID_ID fallbacks
            // below decide the value.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            String mac = null;
            FileReader fstream = null;
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                // If this file is missing too, its FileNotFoundException is not caught here and
                // goes to the outer catch, so the whole method returns null.
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            BufferedReader in = null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line is read. A read failure leaves mac null, and the empty
                    // catch lets the method go on.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // JSONObject.put with a null value removes the key, so when no MAC was read the output
            // has no "mac" field at all.
            json.put("mac", mac);
            // Fallback example: with no phone permission and a MAC string of "aa:bb", device_id
            // becomes "aa:bb". With no MAC either, ANDROID_ID is used.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * its minimum size first. state true gives the primary text colour of a pressed item. onTouch
     * passes true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL, with the matching yes/no
     * icon.
     */
    private void setNavIcon(int iconId, TextView navText, boolean state) {
        Drawable personLeft = getResources().getDrawable(iconId);
        personLeft.setBounds(0, 0, personLeft.getMinimumWidth(), personLeft.getMinimumHeight());
        navText.setCompoundDrawables(personLeft, null, null, null);
        int color = state ? R.color.colorPrimary : R.color.side_text_color;
        navText.setTextColor(getResources().getColor(color));
    }

    /**
     * Shows a dialog the user cannot cancel, with the release notes rendered from HTML. When
     * must_update is 0 the negative button just closes it. Any other value turns that button into
     * an exit handled by ExitAppClickListener.
     */
    final void showUpdateDialog(UpdateInfo updateInfo) {

        // The store package list is handed to UpdateClickListener, which decides how the update is
        // opened.
        final String[] packageNames = {"com.qihoo.appstore",//360
                "com.tencent.android.qqdownloader",//应用宝
                "com.baidu.appsearch",//百度
                "com.wandoujia.phoenix2",//豌豆荚
                "com.xiaomi.market",//小米
                "com.huawei.appmarket",//华为
                "com.oppo.market",//oppo商店
                "com.bbk.appstore",//vivo商店
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(Html.fromHtml(updateInfo.getVersion_desc()));
        // A null listener still creates the button. Its real handler is attached after show(),
        // because getButton returns the button only once the dialog is shown. A handler set
        // directly on the button also stops the dialog from closing by itself on each click.
        builder.setPositiveButton(getString(R.string.update), null);
        if (updateInfo.getMust_update() == 0) {
            builder.setNegativeButton(getString(R.string.cancel), null);
        } else {
            builder.setNegativeButton(getString(R.string.exit_text), new ExitAppClickListener(this));
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UpdateClickListener(this, packageNames, updateInfo, dialog));
    }

    /**
     * The area is saved as Gson JSON under "last_area". loadLastArea reads it back as page 0 at
     * the next start, and buildLogBean reads it for coordinates. Serialisation errors are only
     * logged.
     */
    private void saveLastArea(Area area) {
        try {
            Gson gson = new Gson();
            String json_city = gson.toJson(area);
            SpUtils.putString("last_area", json_city, this);
        } catch (Exception e) {
            Log.d("saveLastArea", " ----------- " + e.getLocalizedMessage());
        }
    }

    /**
     * On API 23 and later, Context.checkSelfPermission is called through reflection, and any
     * reflection failure falls through to return false. Below 23 the install-time grant is checked
     * through PackageManager for this package.
     */
    public static boolean hasPermission(Context c, String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class contextClass = Class.forName("android.content.Context");
                Method checkSelfPermission = contextClass.getMethod("checkSelfPermission", String.class);
                int rc = (int) checkSelfPermission.invoke(c, perm);
                return (rc == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {

            }
        } else {
            int rc = c.getPackageManager().checkPermission(perm, c.getPackageName());
            if (rc == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;

    }

    /**
     * Only the first entry of "ads" is used. A missing "ads", "img_url" or "click_url" key throws
     * a JSONException, which is caught and printed, so nothing is shown.
     */
    private void showAd(JSONObject response) {
        try {
            JSONArray bodyarr = response.getJSONArray("ads");
            if (bodyarr != null && bodyarr.length() > 0) {
                final String imgurl = bodyarr.getJSONObject(0).getString("img_url");
                String web_url = bodyarr.getJSONObject(0).getString("click_url");
                if (imgurl != null && imgurl.length() > 1) {
                    String[] splits = imgurl.split("/");
                    Glide.with(this)
                            .asBitmap()
                            .load(imgurl)
                            .into(new AdImageTarget(this, splits, web_url));
                } else {
                    AdsUtils.clearAds();
                    SpUtils.remove(MainActivity.this, "ads_background_click_url");
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //校验并申请权限
    private void requestLocationPermissions(boolean requestPhonePermission) {
        // On API 23 and later it asks CommonUtils which permissions are still missing, using
        // selector 1291 or 1290, and requests them with code 129 or 127.
        // onRequestPermissionsResult branches on those two codes. Nothing is requested when the
        // returned list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions;
            int requestCode;
            if (requestPhonePermission) {
                permissions = CommonUtils.getNeededPermissions(this, 1291);
                requestCode = 129;
            } else {
                permissions = CommonUtils.getNeededPermissions(this, 1290);
                requestCode = 127;
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            }
        }
        // A phone permission already held is not asked for, so its device-id sync runs here. The
        // home page asks for the location fix itself.
        if (!requestPhonePermission && hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            syncUserInfo();
            CrashReport.putUserData(getApplicationContext(), "IMEI", CommonUtils.getDeviceId(getApplicationContext()));
        }
    }

    /**
     * A dialog the user cannot cancel. requestLocation shows it when both location permissions are
     * denied. Its close and confirm actions are handled by DialogCloseListener and
     * DialogConfirmListener.
     */
    private void showPermissionDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.clos), new DialogCloseListener(this));
        builder.setPositiveButton(getString(R.string.confirm), new DialogConfirmListener(this));
        builder.show();
    }

    private void openMarket(String packageName) {
        // The market URI always names this app's own package. packageName only picks which store
        // app the intent is pinned to when that store is installed.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (CommonUtils.isAppInstalled(getApplicationContext(), packageName)) {
            intent.setPackage(packageName);
        } else {
            openAppStore();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * From KitKat on, the window is made translucent, so content draws under the status bar. The
     * first content child is then pushed down by the status bar height, and a transparent view of
     * that height sits at index 0 of the content view. This relies on CommonUtils.statusBarHeight
     * already holding the bar height.
     */
    private void setupTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            final ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = CommonUtils.statusBarHeight;
            View firstView = mContentView.getChildAt(0);
            if (firstView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) firstView.getLayoutParams();
                // The margin is added only when the child is not yet offset and is not itself a
                // bar-height view. With a height of 72 and a margin of 0, the margin becomes 72. A
                // child whose margin is already 72 or more is left alone.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    ViewCompat.setFitsSystemWindows(firstView, false);
                    lp.topMargin += statusBarHeight;
                    firstView.setLayoutParams(lp);
                }
            }
            View statusBarTintView = mContentView.getChildAt(0);
            // After the offset above, child 0 is usually the content view, so a new tint view is
            // inserted at index 0. An existing child of exactly bar height is reused and just made
            // transparent.
            if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null && statusBarTintView.getLayoutParams().height == statusBarHeight) {
                statusBarTintView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                statusBarTintView = new View(this);
                ViewGroup.LayoutParams contentViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarTintView.setBackgroundColor(getResources().getColor(R.color.transparent));
                mContentView.addView(statusBarTintView, 0, contentViewParams);
            }
        }
    }

    /**
     * Needs initViews to have run first, because it fills weatherAdapter and adds a listener to
     * viewPager. It seeds page 0, fills the rest of areaList from preferences when logged in or
     * from the DB when logged out, asks for permissions, starts and binds CityManageService, and
     * starts loading the user and home/school data.
     */
    private void initData() {

        operationDB = new OperationDB(this);

        loginPresenter = new UserPresenter();
        loginPresenter.attachView(this);
        //这里是实例化定位（行政区级别，10分钟间隔）
        tencentLocationRequest = TencentLocationRequest.create()
                .setRequestLevel(3)
                .setInterval(10 * 60 * 1000);
        // Only the manager is obtained here. No updates flow until startLocationUpdates registers
        // this activity, and after that the repeat interval of the request keeps calling
        // onLocationChanged after the first fix.
        tencentLocationManger = TencentLocationManager.getInstance(this);
        //这里是把areaList数组给new出来，然后开始添加各种数据
        areaList = new CopyOnWriteArrayList<>();
        // Page 0 is the last located area, or the fixed fallback area, until a new fix replaces
        // its fields.
        areaList.add(loadLastArea());

        boolean isLogin = SpUtils.getBoolean("isLogin", false, getApplication());
        if (isLogin) {
            CrashReport.setUserId(SpUtils.getString("userId", this));
            // Logged-in order is page 0, then home and school areas from the stored home/school
            // JSON, then the user-added areas saved under "userLocalData". saveUserLocalData
            // writes that last list and excludes home and school entries, so the two sources do
            // not overlap.
            List<Area> areaSavedList = getSavedAreas();
            areaList.addAll(areaSavedList);
            Gson gson = new Gson();
            AppState.currentUser = gson.fromJson(SpUtils.getString("UserBean", this), UserBean.class);
            updateUserInfo();
            String userLocalDatas = SpUtils.getString("userLocalData", getApplicationContext());
            if (!TextUtils.isEmpty(userLocalDatas)) {
                List<Area> beanList = gson.fromJson(userLocalDatas, new LocalAreaListToken(this).getType());
                areaList.addAll(beanList);
            }
            weatherAdapter.initAreas(areaList);
        } else {//未登录的情况
            // When logged out the adapter is not filled here. selectAreaItem delivers its rows to
            // DBOperationFinish, which calls updateAreaList.
            operationDB.selectAreaItem(true);
        }
        requestLocationPermissions(false);
        viewPager.addOnPageChangeListener(new WeatherPageChangeListener(this));
        // Token, user id and client id are joined with "&" into one string, in that fixed order.
        AppState.authToken = (SpUtils.getString("token", MainActivity.this) + "&" + SpUtils.getString("userId", MainActivity.this) + "&" + SpUtils.getString("clientId", MainActivity.this));
        AppState.isLogin = SpUtils.getBoolean("isLogin", false, MainActivity.this);
        Intent cityIntent = new Intent(this, CityManageService.class);
        startService(cityIntent);
        cityServiceConnection = new CityServiceConnection(this);
        bindService(cityIntent, cityServiceConnection, Context.BIND_AUTO_CREATE);
        userPresenter = new AddHomePresenter();
        userPresenter.attachView(this);
        // An empty home/school structure is installed when none is loaded yet, so later calls such
        // as getHome().size() in setViewPagerPosition see empty lists instead of null.
        if (AppState.userHomeAndSchool == null) {
            AppState.userHomeAndSchool = new UserHomeAndChildSchool();
            AppState.userHomeAndSchool.setData(new UserHomeAndChildSchool.DataBean());
            AppState.userHomeAndSchool.getData().setHome(new ArrayList<>());
            AppState.userHomeAndSchool.getData().setChildren(new ArrayList<>());
        }
        userPresenter.queryUserInfo(SpUtils.getString("userId", this), SpUtils.getString("clientId", this), SpUtils.getString("token", this));

        loadHomeAndSchoolData();
    }

    /**
     * With nothing saved, a fixed fallback area with a hard-coded code, name and coordinates is
     * used. Otherwise the Gson JSON written by saveLastArea is restored.
     */
    private Area loadLastArea() {
        String last = SpUtils.getString("last_area", this);
        Area area;
        if (TextUtils.isEmpty(last)) {
            area = new Area();
            area.setAreaCode("440106");
            area.setName("广州市-天河区");
            area.setLng("113.345356");
            area.setLat("23.163358");
        } else {
            area = new Gson().fromJson(last, Area.class);
        }
        return area;
    }

    /**
     * Creates the pager and adapter and looks up every drawer, panel and menu view. Most drawer
     * items use touch listeners, so onTouch can swap pressed icons. Check update, clear data and
     * share use plain click listeners.
     */
    private void initViews() {

        homeLayout = (RelativeLayout) findViewById(R.id.home_relativelayout);
        dragView = (LinearLayout) findViewById(R.id.dragView);
        viewPager = (ViewPager) findViewById(R.id.weather_viewpager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        personalLayout = (RelativeLayout) findViewById(R.id.personal_layout);
        innerDragHint = (ImageView) findViewById(R.id.inner_drag_hint);

        weatherAdapter = new WeatherAdapter(this);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(weatherAdapter);
        personalIconView = (ImageView) findViewById(R.id.personal_icon_imageview);
        locationText = (TextView) findViewById(R.id.nav_menu_location);
        infoText = (TextView) findViewById(R.id.nav_menu_info);
        settingText = (TextView) findViewById(R.id.nav_menu_setting);
        personalText = (TextView) findViewById(R.id.nav_menu_personal);
        feedbackText = (TextView) findViewById(R.id.nav_menu_feedback);
        aboutText = (TextView) findViewById(R.id.nav_menu_about);
        grayTestText = (TextView) findViewById(R.id.nav_menu_gray_test);
        liveText = (TextView) findViewById(R.id.nav_menu_live);
        usernameText = (TextView) findViewById(R.id.personal_username_textview);
        checkUpdateText = (TextView) findViewById(R.id.nav_menu_check_update);
        clearDataText = (TextView) findViewById(R.id.nav_menu_clear_data);
        shareAppText = (TextView) findViewById(R.id.nav_menu_share_app);
        personalLayout.setOnTouchListener(this);
        locationText.setOnTouchListener(this);
        infoText.setOnTouchListener(this);
        settingText.setOnTouchListener(this);
        personalText.setOnTouchListener(this);
        feedbackText.setOnTouchListener(this);
        aboutText.setOnTouchListener(this);
        grayTestText.setOnTouchListener(this);
        liveText.setOnTouchListener(this);
        checkUpdateText.setOnClickListener(this);
        clearDataText.setOnClickListener(this);
        shareAppText.setOnClickListener(this);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.main_slidinglayout);
        slidingPanel.addPanelSlideListener(this);
        dragHandle = (ImageView) findViewById(R.id.dragHandle);
        dragHandle.setOnClickListener(this);

        dragLayout = findViewById(R.id.dragLayout);
        // onTouch returns true for ACTION_DOWN on this view, which consumes the whole gesture
        // there instead of letting it reach the views underneath.
        dragLayout.setOnTouchListener(this);

        innerDragHandle = (ImageView) findViewById(R.id.inner_dragHandle);
        // Loads the handle image as an animated GIF through Glide.
        Glide.with(this).asGif().load(Integer.valueOf(R.mipmap.ic_push_down)).into(innerDragHandle);
        innerDragHandle.setOnClickListener(this);

        circleMenu = (CircleMenuView) findViewById(R.id.id_menulayout);
        centerItemLayout = (RelativeLayout) findViewById(R.id.id_circle_menu_item_center);
        centerItemLayout.postDelayed(centerPostTask, 1000);
        centerGifBg = (ImageView) findViewById(R.id.center_item_gif_bg);
        centerItemBg = (ImageView) findViewById(R.id.center_item_bg);
        centerItemText = (TextView) findViewById(R.id.center_item_tv);


        // menuIcons and menuTexts must stay the same length and in the same order, because the
        // menu pairs them by index.
        circleMenu.setMenuItems(menuIcons, menuTexts, CircleMenuEvent.DEFAULT_TYPE);
        circleMenu.setMenuListener(new CircleMenuSelectListener(this));
        grayTestText.setVisibility(View.GONE);


    }

    private void initAds() {
        adPresenter = new AdPresenter();
        adPresenter.attachView(this);
        // The presenter is attached even when ads are skipped. Results arrive in onAdsLoaded or
        // onAdsError.
        if (CommonUtils.shouldLoadAds(this)) {
            adPresenter.loadAds();
        }
    }

    /**
     * Runs only when NetworkUtils reports a network type other than 0 (startLocationUpdates treats
     * 0 as offline) and the user is logged in. The result arrives in onUserLoaded, or in
     * onUserInfoError on failure.
     */
    final void syncUserInfo() {
        if (NetworkUtils.getNetworkType(this) != 0 && SpUtils.getBoolean("isLogin", false, getContext())) {
            loginPresenter.fetchUserInfo(
                    SpUtils.getString("mobile", this),
                    CommonUtils.getDeviceId(this),
                    SpUtils.getString("token", this));
        }
    }


    /**
     * With a user, the avatar is loaded through Universal Image Loader with memory and disk
     * caching, RGB_565 and a circular displayer, and the name shows the nickname or, if that is
     * null, the account. Without a user, a bundled image and the login tip are shown.
     */
    private void updateUserInfo() {

        if (AppState.currentUser != null) {
            UserBean user = AppState.currentUser;
            //头像地址缓存
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                    .build();
            if (user.getUser_info().getPhoto() != null) {
                // A photo URL that is empty or contains "moreng.png" gets the bundled image
                // instead of a download.
                if (!"".equals(user.getUser_info().getPhoto()) && !user.getUser_info().getPhoto().contains("moreng.png")) {
                    // After a photo change the URL can stay the same, so both cached copies are
                    // evicted first. Otherwise the old image would be shown from cache.
                    if (photoPending) {
                        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(user.getUser_info().getPhoto(), ImageLoader.getInstance().getDiskCache());
                        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(user.getUser_info().getPhoto(), ImageLoader.getInstance().getMemoryCache());
                        photoPending = false;
                    }
                    ImageLoader.getInstance().displayImage(user.getUser_info().getPhoto(), personalIconView, options);
                } else {
                    ImageLoader.getInstance()
                            .displayImage("drawable://2130837731", personalIconView, options);
                }
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130837731", personalIconView, options);
            }
            if (user.getUser_info().getNickname() != null) {
                usernameText.setText(user.getUser_info().getNickname());
            } else {
                usernameText.setText(user.getUser_center().getAccount());
            }
        } else {
            ImageLoader.getInstance().displayImage("drawable://2130903463", personalIconView);
            usernameText.setText(getString(R.string.personal_icon_tip));
        }
    }

    /**
     * Does nothing while a request is already running. On API 23 and later, with neither fine nor
     * coarse location granted, it shows the permission dialog and returns without setting
     * locating. Otherwise it shows page 0, closes the drawer and restarts location updates.
     */
    final void requestLocation() {
        if (!locating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog("无法取得定位权限，是否获取权限？");
                    return;
                }
            }
            locating = true;
            try {
                // Wrapped in try so an exception from the adapter or pager cannot stop the
                // location request below.
                weatherAdapter.getCurrentHolder();
                viewPager.setCurrentItem(0, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawerLayout.closeDrawers();
            // Removing the earlier registration first means the listener is registered only once
            // when updates start again.
            tencentLocationManger.removeUpdates(MainActivity.this);
            startLocationUpdates();
        }
    }

    /**
     * Saves only the user-added areas. Index 0 and entries of type 200 or 300 are skipped. For
     * example, [location, home(200), school(300), cityA(0)] is stored as [cityA]. initData and
     * EventMessage type 2 read this list back.
     */
    private void saveUserLocalData() {
        List<Area> localAreas = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            if (i != 0) {
                Area area = areaList.get(i);
                if (area.getAreaType() != 200 && area.getAreaType() != 300) {
                    localAreas.add(area);
                }
            }
        }
        SpUtils.putString("userLocalData", new Gson().toJson(localAreas), getApplicationContext());
    }


    /**
     * Store packages are checked in this fixed order, and the first installed one gets the market
     * intent. If none is installed, ApiUrls.appDownloadUrl is opened with a plain view intent.
     */
    final void openAppStore() {
        final String[] packageNames = {
                "com.qihoo.appstore",//360
                "com.tencent.android.qqdownloader",//应用宝
                "com.baidu.appsearch",//百度
                "com.wandoujia.phoenix2",}; //豌豆荚
        if (CommonUtils.isAppInstalled(getApplicationContext(), packageNames[0])) {
            openMarket(packageNames[0]);
        } else if (CommonUtils.isAppInstalled(getApplicationContext(), packageNames[1])) {
            openMarket(packageNames[1]);
        } else if (CommonUtils.isAppInstalled(getApplicationContext(), packageNames[2])) {
            openMarket(packageNames[2]);
        } else if (CommonUtils.isAppInstalled(getApplicationContext(), packageNames[3])) {
            openMarket(packageNames[3]);
        } else {
            Uri uri = Uri.parse(ApiUrls.appDownloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Only ClearDataConfirmListener acts. The cancel button just closes the dialog.
     */
    private void showClearDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.delete_file_tips));
        builder.setPositiveButton(getString(R.string.confirm), new ClearDataConfirmListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }


    /**
     * Loading is asynchronous, and HomeSchoolLoadCallback handles the result.
     */
    private void loadHomeAndSchoolData() {
        HomeSchoolLoader.load(new HomeSchoolLoadCallback(this));
    }

    /**
     * Rebuilds areaList from page 0, fresh home and school areas from preferences, and the
     * existing type-0 areas in their old order. Old home and school entries are dropped. For
     * example, [loc, oldHome, cityA] becomes [loc, newHome, newSchool, cityA].
     */
    private void refreshAreaList() {
        Area areaHome = areaList.remove(0);
        List<Area> areaSavedList = getSavedAreas();
        List<Area> areaDBList = new ArrayList<>();//本地数据城市
        for (Area area : areaList) {
            if (area.getAreaType() == 0) {
                areaDBList.add(area);
            }
        }
        areaList.clear();
        areaList.add(areaHome);
        areaList.addAll(areaSavedList);
        areaList.addAll(areaDBList);
        weatherAdapter.updateAreas(areaList);
        // Type 10 is handled by onMainActivityEvent in this same class, which sends the rebuilt
        // list through areaSender.
        EventBus.getDefault().post(new EventMessage(10));
    }

    /**
     * Updates the centre menu item from the current page. The label depends on isTkEnabled, and a
     * non-empty tk_name from the weather data replaces it. tk_code picks the background colour and
     * currentBgIds. "11B44_6" and any unlisted code clear the background. This reads row 0, so it
     * needs at least one row whenever the weather data is present.
     */
    final void updateCenterItem() {
        HomeWeatherFragment3 holder = (HomeWeatherFragment3) weatherAdapter.getItem(viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() >= 0 && holder != null) {
            if (viewPager.getCurrentItem() == 0) {
                // Only the location page is told it became visible here.
                holder.onBecomeVisible();
            }
            if (holder.isTkEnabled()) {
                centerItemText.setText("停课信号");
            } else {
                centerItemText.setText("无停课信号");
            }
            WeatherBean bean = holder.getWeatherBean();
            if (bean != null) {
                String tkcode = bean.getRows().get(0).getTk_code();
                if (!TextUtils.isEmpty(tkcode)) {
                    switch (tkcode) {
                        case "11B44_1":
                            centerItemLayout.setBackgroundResource(R.color.center_no_school_red);
                            currentBgIds = redBgIds;
                            break;
                        case "11B44_2":
                            centerItemLayout.setBackgroundResource(R.color.center_no_school_orange);
                            currentBgIds = orangeBgIds;
                            break;
                        case "11B44_3":
                            centerItemLayout.setBackgroundResource(R.color.center_no_school_yellow);
                            currentBgIds = yellowBgIds;
                            break;
                        case "11B44_6":
                            centerItemLayout.setBackgroundResource(0);
                            currentBgIds = defaultBgIds;
                            break;
                        default:
                            centerItemLayout.setBackgroundResource(0);
                            currentBgIds = defaultBgIds;
                            break;
                    }

                }
                if (!TextUtils.isEmpty(bean.getRows().get(0).getTk_name())) {
                    centerItemText.setText(bean.getRows().get(0).getTk_name());
                }
            }
        }

    }

    /**
     * Opens the current page's web view, titled with the centre item's text. When suspension is
     * enabled and weather data exists, the URL is built from the area code, tk_code and is_tk.
     * Otherwise it is built from the area code alone. Nothing happens without a page or an area.
     */
    final void openWeatherUrl() {
        HomeWeatherFragment3 holder = (HomeWeatherFragment3) weatherAdapter.getItem(viewPager.getCurrentItem());
        Area area = holder == null ? null : holder.getArea();
        if (holder != null && area != null) {
            String url = "";
            if (holder.isTkEnabled()) {
                WeatherBean bean = holder.getWeatherBean();
                if (bean != null) {
                    url = String.format(ApiUrls.weatherTkUrl, area.getAreaCode(), bean.getRows().get(0).getTk_code(), bean.getRows().get(0).getIs_tk());
                }
            } else {
                url = String.format(ApiUrls.weatherUrl, area.getAreaCode());
            }

            String title = centerItemText.getText().toString();
            Log.d("BaseActivity", "user click url " + url);
            CommWebViewActivity.startPage(this, title, url);

        }
    }

    //接口回调
    @Override
    public void DBOperationFinish(List<Area> areas) {//数据库查询结果回调
        Log.i("BaseActivity", "88-DBOperationFinish: ");
        List<Area> updateAreas = new ArrayList<>();
        if (areas != null && areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getName().length() > 1)
                    updateAreas.add(areas.get(i));
            }
        }
        updateAreaList(updateAreas);
    }

    /**
     * With no network it shows a toast, ends the loading state of the current page if this is a
     * user-requested fix, and registers a single connectivity receiver. The location request below
     * is issued either way, and its callbacks come on the main looper.
     */
    protected void startLocationUpdates() {//开始获取定位接口
        if (NetworkUtils.getNetworkType(getApplication()) == 0) {
            Toast.makeText(this, "请连接到网络", Toast.LENGTH_SHORT).show();
            if (locating && weatherAdapter.getCurrentHolder() != null) {
                WeatherPageHolder holder = weatherAdapter.getCurrentHolder();
                if (holder != null && holder.fragment != null) {
                    holder.fragment.onLoadFinished();
                }
            }
            // One receiver waits for the network; it unregisters itself once the network is back.
            if (networkReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkReceiver = new NetworkChangeReceiver(this);
                registerReceiver(networkReceiver, filter);
            }
        }
        tencentLocationManger.requestLocationUpdates(tencentLocationRequest,
                this, this.getMainLooper());
    }

    @Override
    public void onUserLoaded(UserBean userBean) {
        if (userBean.getStatus() == 0) {
            AppState.currentUser = userBean;
            if (AppState.currentUser != null) {
                updateUserInfo();
            }
        }

    }

    @Override
    public void onUserInfoChanged(UserBean user) {

    }

    @Override
    public void onUserInfoError(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            Log.e(" throwable", "用户信息异常，超时或无连接");
        }
    }

    @Override
    public void onHomeSchoolLoaded(UserHomeAndChildSchool userHomeAndChildSchool) {
        SpUtils.putString("HomeAndSchoolBean", new Gson().toJson(userHomeAndChildSchool), this);
        AppState.userHomeAndSchool = userHomeAndChildSchool;
        refreshAreaList();
    }

    /**
     * areaList is passed whole as a Serializable extra. The reply for code 1100 is handled in
     * onActivityResult.
     */
    public void startCityActivity(Class aClass, int requestCode) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("cityData", (Serializable) areaList);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAdsError(Throwable throwable) {

    }

    /**
     * Keeps the existing page 0 and replaces every other entry with savedAreas, in their given
     * order. Needs a non-empty areaList, which initData guarantees by adding page 0 first.
     */
    public void updateAreaList(List<Area> savedAreas) {
        Log.i("BaseActivity", "88-LoadCityDataChoice: ");
        Area areaHome = areaList.remove(0);
        areaList.clear();
        areaList.add(areaHome);
        areaList.addAll(savedAreas);
        weatherAdapter.updateAreas(areaList);
    }

    /**
     * Builds the list from home and school areas from preferences first, then the server areas
     * whose names are longer than one character. For example, home H plus server [A, "x"] gives
     * [loc, H, A].
     */
    public void onServerAreasLoaded(List<Area> serverAreas) {
        Log.i("BaseActivity", "88-ServerLodingFinish: ");
        List<Area> updateAreas = new ArrayList<>();
        updateAreas.addAll(getSavedAreas());
        if (serverAreas != null && serverAreas.size() > 0) {
            for (int i = 0; i < serverAreas.size(); i++) {
                if (serverAreas.get(i).getName().length() > 1)
                    updateAreas.add(serverAreas.get(i));
            }
        }
        updateAreaList(updateAreas);
    }

    /**
     * The DB query answers later in DBOperationFinish, which replaces everything except page 0.
     */
    public void reloadLocalData() {
        Log.i("BaseActivity", "88-LoadingDBData: ");
        operationDB.selectAreaItem(true);
        updateUserInfo();
    }

    @Override
    public void onAreaLoadError(Throwable throwable) {

    }

    @Override
    public void onAdsLoaded(JSONObject response) {
        if (response != null) {
            try {


                String update_time = response.getString("update_time");
                SpUtils.putString("ads_background_update_time", null, getApplication());
                String local_update_time = SpUtils.getString("ads_background_update_time", this);
                if (local_update_time != null) {
                    boolean updateAds = DateUtils.isNewerDate(local_update_time, update_time);
                    if (updateAds) {
                        showAd(response);
                    }
                } else {
                    showAd(response);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * showInfo is true when the check comes from the drawer menu and false for the silent check at
     * startup. UpdateCheckCallback gets the flag.
     */
    protected void checkForUpdate(final boolean showInfo) {
        UpdateDialogHelper.requestUpdateCheck(new UpdateCheckCallback(this, showInfo));
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }


    /**
     * Builds a page-view log entry with device id, mobile and user id. It adds latitude, longitude
     * and area number from "last_area" when that is present and does not contain "Unknown". Any
     * parse failure, such as a non-numeric area code, replaces the whole bean with an empty one,
     * so the device and user fields are lost too.
     */
    public LogsBean buildLogBean(String event_name) {

        LogsBean bean = new LogsBean();
        bean.setDevID(CommonUtils.getDeviceId(this));
        bean.setMobile(SpUtils.getString("mobile", this));
        bean.setUserID(SpUtils.getString("userId", this));
        bean.setEventType("pv");
        bean.setPage(event_name);
        String last_area = SpUtils.getString("last_area", this);
        try {
            if (!TextUtils.isEmpty(last_area) && !last_area.contains("Unknown")) {
                Area lastArea = new Gson().fromJson(last_area, Area.class);
                bean.setLat(Double.parseDouble(lastArea.getLat()));
                bean.setLng(Double.parseDouble(lastArea.getLng()));
                bean.setAreaNum(Integer.valueOf(lastArea.getAreaCode()));
            }
        } catch (Exception e) {
            Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
            bean = new LogsBean();
        }
        return bean;
    }

    /**
     * Parses the stored home/school JSON and, as a side effect, stores it in
     * AppState.userHomeAndSchool. Only the first home becomes an Area, of type 200. At most three
     * children become Areas (indices 0 to 2), each of type 300. No stored JSON gives an empty
     * list.
     */
    public List<Area> getSavedAreas() {//获取本地保存的家和学校城市
        List<Area> beanList = new ArrayList<Area>();
        String homeSchoolJson = SpUtils.getString("HomeAndSchoolBean", this);
        if (!TextUtils.isEmpty(homeSchoolJson)) {
            UserHomeAndChildSchool userHomeAndChildSchool = new Gson().fromJson(homeSchoolJson, UserHomeAndChildSchool.class);
            AppState.userHomeAndSchool = userHomeAndChildSchool;
            if (userHomeAndChildSchool.getData().getHome().size() > 0) {
                HomeBean homeBean = userHomeAndChildSchool.getData().getHome().get(0);
                Area homeArea = new Area();
                homeArea.setPlaceholderArea(false);
                homeArea.setAreaCode(homeBean.getHome_areacode());
                homeArea.setName(homeBean.getHome_name());
                // lnglat must have the form "lng,lat". "113.3,23.1" gives lng "113.3" and lat
                // "23.1". A value without a comma throws ArrayIndexOutOfBoundsException at index
                // 1.
                homeArea.setLng(homeBean.getHome_lnglat().split(",")[0]);
                homeArea.setLat(homeBean.getHome_lnglat().split(",")[1]);
                homeArea.setAreaType(200);//家的类型
                beanList.add(homeArea);
            }

            for (int i = 0; i < userHomeAndChildSchool.getData().getChildren().size() && i <= 2; i++) {
                ChildrenBean childrenBean = userHomeAndChildSchool.getData().getChildren().get(i);
                Area schoolArea = new Area();
                schoolArea.setPlaceholderArea(false);
                schoolArea.setAreaCode(childrenBean.getSchool_areacode());
                schoolArea.setName(childrenBean.getChild_school());
                schoolArea.setLng(childrenBean.getSchool_lnglat().split(",")[0]);
                schoolArea.setLat(childrenBean.getSchool_lnglat().split(",")[1]);
                schoolArea.setAreaType(300);//学校的类型
                beanList.add(schoolArea);
            }
        }
        return beanList;
    }

    @Override
    public void onKeywordsLoaded(List<String> words) {

    }

    @Override
    public void onQueryError(Throwable throwable) {
        Log.e("query", "error: " + throwable.toString());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !panelAtRest) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A custom dialog the user cannot cancel, with login and thanks buttons handled by their own
     * listeners. The width is set after show(), once the dialog window is in place, to 80% of the
     * screen. A 1080 px wide screen gives 864 px.
     */
    public void showLoginTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(getContext(), R.layout.dialog_tips, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.btn_to_login).setOnClickListener(new ToLoginClickListener(this, dialog));
        dialogView.findViewById(R.id.btn_thank).setOnClickListener(new ThankClickListener(this, dialog));
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1100 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("selectCityView", 0);
            if (position == 0) {
                requestLocation();
            } else {
                viewPager.setCurrentItem(position, false);
            }
        }
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.navigation))) {
            drawerLayout.closeDrawers();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleMenuSelectEvent(CircleMenuEvent event) {
        switch (event.getMenuIndex()) {
            case 0:
                slidingPanel.setEnabled(true);
                innerDragHandle.setVisibility(View.VISIBLE);
                innerDragHint.setVisibility(View.VISIBLE);
                innerDragHint.setBackground(getResources().getDrawable(R.drawable.drag_air_quality));
                break;
            case 1:
                slidingPanel.setEnabled(true);
                innerDragHandle.setVisibility(View.VISIBLE);
                innerDragHint.setVisibility(View.VISIBLE);
                innerDragHint.setBackground(getResources().getDrawable(R.drawable.drag_radar_pic));
                break;
            default:
                slidingPanel.setEnabled(false);
                innerDragHandle.setVisibility(View.INVISIBLE);
                innerDragHint.setVisibility(View.INVISIBLE);
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dragHandle:
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.nav_menu_check_update:
                checkForUpdate(true);
                break;
            case R.id.nav_menu_share_app:
                UMWeb web = new UMWeb("www.baidu.com");
                web.setTitle("停课铃APP");//标题
                web.setThumb(null);  //缩略图
                web.setDescription(" ");//描述
                // Opens the share board for four platforms. shareListener gets share results and
                // shareBoardListener gets board clicks.
                new ShareAction(this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .setShareboardclickCallback(shareBoardListener)
                        .open();

                drawerLayout.closeDrawers();
                break;
            case R.id.nav_menu_clear_data:
                showClearDataDialog();
                break;
            case R.id.inner_dragHandle:
                if (v.getId() == R.id.inner_dragHandle) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            final boolean isFirstOpen = SpUtils.getBoolean("isFirstOpen", true, this);
            // On first open, FirstOpenRunnable runs after 2000 ms and the login tip is shown once
            // the content view is set.
            if (isFirstOpen) {
                new Handler().postDelayed(new FirstOpenRunnable(this), 2000);
            }
            try {
                // With cached ad images, the splash screen is started with no transition while
                // this activity sets itself up underneath.
                if (AdsUtils.getAdImageNames() != null && AdsUtils.getAdImageNames().length > 0) {
                    Intent splash = new Intent(this, SplashActivity.class);
                    startActivity(splash);
                    overridePendingTransition(0, 0);
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            if (SpUtils.getBoolean("isFirstOpen", true, this)) {
                showLoginTip();
            }
            this.pageTag = "main";
            WeatherApplication.isMainActive = true;
            // Attached here and detached in onDestroy, so the lifecycle callback refers to this
            // activity only while it exists.
            if (WeatherApplication.lifecycleCallback instanceof AppLifecycleCallback) {
                ((AppLifecycleCallback) WeatherApplication.lifecycleCallback).attach(this);
            }
            MobclickAgent.setDebugMode(true);
            //订阅eventbus消息
            EventBus.getDefault().register(this);
            setupTranslucentStatusBar();

            // Registration with EventBus just above comes before initViews and initData, so events
            // posted while data is loading reach this activity's handlers.
            initViews();

            //以上都是UI的部分更新
            initData();

            initAds();

            RegisterPushService.start(getContext());
            Log.i("BaseActivity", "onCreate: " + MainActivity.getDeviceInfo(this));

            Log.d("lxk", "MainActivity onCreate");

            // Silent update check. Only the drawer item passes true.
            checkForUpdate(false);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        if (WeatherApplication.lifecycleCallback instanceof AppLifecycleCallback) {
            ((AppLifecycleCallback) WeatherApplication.lifecycleCallback).detach();
        }
        // EventBus unregister and the binder's setActivity(null) stop events and service callbacks
        // from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (clientSyncService != null) {
            clientSyncService.setActivity(null);
        }
        // Matches the bindService in initData; if onCreate failed before that,
        // cityServiceConnection is null and there is nothing to unbind.
        if (cityServiceConnection != null) {
            unbindService(cityServiceConnection);
        }
        if (networkReceiver != null) {
            // Only set when startLocationUpdates ran offline, so it is unregistered only in that
            // case.
            unregisterReceiver(networkReceiver);
        }
        if (tencentLocationManger != null) {
            tencentLocationManger.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushResultEvent pushEvent) {
        switch (pushEvent.getType()) {
            case 2:
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                break;
            case -1:
                if (pushRetryCount < 1) {
                    snackbar = Snackbar.make(viewPager, pushEvent.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("重试", new SnackbarRetryListener(this));
                    snackbar.show();
                }
                break;
            case -4:
            case -5:
            case -6:
                if (pushRetryCount < 3) {
                    RegisterPushService.start(getContext());
                    pushRetryCount++;
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Area areaBean) {
        if (areaBean.getSetting() != null) {
            if (areaBean.getSetting().contains("Add")) {
                boolean isAreaExist = false;
                for (Area bean : areaList) {
                    if (bean.getAreaType() == 0) {//只检测自己添加的城市
                        if (bean.getAreaCode().equals(areaBean.getAreaCode())) {
                            isAreaExist = true;
                        }
                    }
                }
                if (!isAreaExist) {
                    if (areaBean.getSetting().equals("AddForClient")) {
                        try {
                            clientSyncService.addCity(areaBean.getAreaCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (areaBean.getSetting().equals("AddForLocal")) {
                        areaList.add(areaBean);
                        if (SpUtils.getBoolean("isLogin", false, getApplication())) {
                            // Logged-in users keep added areas in preferences through
                            // saveUserLocalData, and logged-out users keep them in the DB.
                            saveUserLocalData();
                        } else {
                            operationDB.addAreaItem(areaBean, false);
                        }
                        weatherAdapter.addArea(areaBean);
                    }
                }
            } else if (areaBean.getSetting().equals("DeleteForClient")) {
                // Removes only the first area with a matching code, whatever its type. The
                // copy-on-write list lets this remove while the for-each runs.
                for (Area bean : areaList) {
                    if (bean.getAreaCode().equals(areaBean.getAreaCode())) {
                        areaList.remove(bean);
                        if (SpUtils.getBoolean("isLogin", false, getApplication())) {
                            saveUserLocalData();
                        } else {
                            operationDB.deleteAreaItem(bean.getAreaCode(), false);
                        }
                        weatherAdapter.removeArea(bean);
                        break;
                    }
                }
            } else if (areaBean.getSetting().equals("ClicentReturnMessage")) {
                // Service echoes are added only when no area of any type has that code, so a
                // repeated echo does not add a second page.
                boolean isExist = false;
                for (Area bean : areaList) {
                    if (bean.getAreaCode().equals(areaBean.getAreaCode())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    areaList.add(areaBean);
                    weatherAdapter.addArea(areaBean);
                }
            }
        }

    }

    //腾讯定位的接口
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        Area areaBean = new Area();
        if (tencentLocation == null || TextUtils.isEmpty(tencentLocation.getCityCode())
                || TextUtils.isEmpty(tencentLocation.getStreet()) || error != 0) {
            Log.d("tencent location", "定位失败 -- " + reason);
        } else {
            latitude = tencentLocation.getLatitude();
            longitude = tencentLocation.getLongitude();
            String cityCode = tencentLocation.getCityCode();
            String street = tencentLocation.getStreet();
            // A city code of "Unknown" is replaced by the fixed fallback area's code, name and
            // coordinates.
            if ("Unknown".equals(cityCode) || "".equals(cityCode)) {
                Log.d("tencent location", "获取定位失败 -- ");
                cityCode = "440106";
                street = "广州市-天河区";
                latitude = 23.163358;
                longitude = 113.345356;
            }
            areaBean.setAreaCode(cityCode);
            areaBean.setName(street);
            areaBean.setProvince(tencentLocation.getProvince());
            areaBean.setCityNmae(tencentLocation.getCity());
            areaBean.setDistrict(tencentLocation.getDistrict());
            areaBean.setLat(String.valueOf(latitude));
            areaBean.setLng(String.valueOf(longitude));

            AppState.currentCity = new LocationCodeBean(tencentLocation.getCity(), street, latitude, longitude);
            saveLastArea(areaBean);

            if (locating) {
                // The existing page-0 Area object is edited in place rather than replaced, so
                // anything that holds it sees the new values.
                areaList.get(0).setAreaCode(cityCode);
                areaList.get(0).setName(street);
                areaList.get(0).setLat(String.valueOf(latitude));
                areaList.get(0).setLng(String.valueOf(longitude));
                WeatherPageHolder currentHolder = weatherAdapter.getCurrentHolder();
                // requestLocation moved the pager to page 0 before the request, so the current
                // holder is normally the location page.
                if (currentHolder != null && currentHolder.fragment != null) {
                    currentHolder.fragment.setArea(areaBean);
                    currentHolder.fragment.updateLocationName();
                    currentHolder.fragment.refreshNow();
                }
            }
            Log.d("tencent location", "定位成功 -- " + cityCode + "," + street);
        }
        // Cleared on every path so the next requestLocation is not blocked.
        locating = false;
    }

    @Override
    public void onTrimMemory(int level) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityEvent(EventMessage message) {
        switch (message.getType()) {
            case 5://重新定位
                requestLocation();
                break;
            case 10://同步城市列表
                areaSender.send(areaList);
                break;
            case 1:
                Intent intent = new Intent(this, AlertInfoActivity.class);
                intent.putExtra("weatherAreaQueue", (Serializable) areaList);
                startActivity(intent);
                break;
            case 2:
                Log.i("BaseActivity", "onMainActivityEvent: MainActivityEvent.User_Login2");
                Gson gson = new Gson();
                String userLocalDatas = SpUtils.getString("userLocalData", getApplicationContext());
                List<Area> beanList = new ArrayList<>();
                if (!TextUtils.isEmpty(userLocalDatas)) {
                    beanList = gson.fromJson(userLocalDatas, new UserAreaListToken(this).getType());
                }
                onServerAreasLoaded(beanList);
                break;
            case 3:
                Log.i("BaseActivity", "onMainActivityEvent: MainActivityEvent.User_Logout3");
                reloadLocalData();
                updateCenterItem();
                break;
            case 4://头像已更新
                photoPending = true;
                updateUserInfo();
                break;
            case 7:
                updateCenterItem();
                break;
            case 8:
                viewPager.requestDisallowInterceptTouchEvent(false);
                break;
            case 9:
                viewPager.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        AlphaEvent event = new AlphaEvent(slideOffset);
        EventBus.getDefault().post(event);
        panelAtRest = slideOffset == 0 || slideOffset == 1;
    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            dragHandle.setAlpha(0f);
            dragHandle.setVisibility(View.VISIBLE);
            dragHandle.animate().alpha(1f).setDuration(500);
            CollapsedEvent collapsedEvent = new CollapsedEvent("COLLAPSED");
            EventBus.getDefault().post(collapsedEvent);
            AppState.isPanelCollapsed = true;
        } else {
            AppState.isPanelCollapsed = false;
            dragHandle.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics page time covers the period the
        // activity is in the foreground.
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && permissions.length != 0 && permissions[0] != null && !"".equals(permissions[0])) {
            if (requestCode == 127) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (permission != null && !"".equals(permission)) {
                        switch (permission) {
                            case "android.permission.READ_PHONE_STATE":
                                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                                    // The service only gets the device id if it is already bound.
                                    // The user sync and the crash-report tag run either way.
                                    if (clientSyncService != null) {
                                        clientSyncService.setDeviceId(CommonUtils.getDeviceId(getApplication()));
                                    }
                                    syncUserInfo();
                                    CrashReport.putUserData(getApplicationContext(), "IMEI", CommonUtils.getDeviceId(getApplicationContext()));
                                }
                                break;
                            case "android.permission.ACCESS_FINE_LOCATION":
                                locating = true;//定位标志位
                                startLocationUpdates();//开启定位
                                break;
                        }
                    }
                }
            } else if (requestCode == 129) {
                int permissionStatus = checkSelfPermission(permissions[0]);
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
            } else if (requestCode == 123) {
                //相机权限
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(this);
        // Resets the circle menu's rotation each time the activity comes back to the foreground.
        circleMenu.settleRotation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolOrChildEvent(RefreshEvent e) {
        refreshAreaList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MainActivity1", "onStart: ");
    }

    @Override
    public void onStatusUpdate(String provider, int status, String reason) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.personal_layout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (SpUtils.getBoolean("isLogin", false, getContext())) {
                        Intent intent = new Intent(this, PersonalActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.nav_menu_location://重置定位
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.location_no, locationText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.location_no, locationText, false);
                    requestLocation();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.locaton_yes, locationText, true);
                }
                break;
            case R.id.nav_menu_info://停课信息
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.alert_no, infoText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.alert_no, infoText, false);
                    Intent intent = new Intent(this, AlertInfoActivity.class);
                    intent.putExtra("weatherAreaQueue", (Serializable) areaList);
                    startActivity(intent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.alert_yes, infoText, true);
                }
                break;
            case R.id.nav_menu_setting://提醒设置
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.alertset_no, settingText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.alertset_no, settingText, false);
                    // Goes to login only when the app is not ready and the user is not logged in.
                    // In any other case it logs a page view and opens notification settings.
                    if (!AppState.isAppReady && !SpUtils.getBoolean("isLogin", false, getContext())) {
                        Toast.makeText(getContext(), getString(R.string.login_hint), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        PostLogService.postLog(this, buildLogBean("app.warningPushSetting"));
                        Intent intent = new Intent(this, NotificationSettingActivity.class);
                        startActivity(intent);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.alertset_yes, settingText, true);
                }
                break;
            case R.id.nav_menu_personal://个人信息
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.person_no, personalText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.person_no, personalText, false);
                    if (!SpUtils.getBoolean("isLogin", false, getContext())) {
                        Toast.makeText(getContext(), getString(R.string.login_hint), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        // nextActivity names the screen that login should continue to.
                        intent.putExtra("nextActivity", PersonalActivity.class.getSimpleName());
                        startActivity(intent);
                    } else {
                        PostLogService.postLog(this, buildLogBean("app.personal"));
                        Intent intent = new Intent(this, PersonalActivity.class);
                        startActivity(intent);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.person_yes, personalText, true);
                }
                break;
            case R.id.nav_menu_feedback://问题反馈
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.feedback_no, feedbackText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.feedback_no, feedbackText, false);
                    Intent intent = new Intent(getApplication(), FeedbackActivity.class);
                    startActivity(intent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.feedback_yes, feedbackText, true);
                }
                break;
            case R.id.nav_menu_live:
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.nav_guide_no, liveText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.nav_guide_no, liveText, false);
                    PostLogService.postLog(this, HomeWeatherFragment3.createLogBean("h5.moreProductTravel"));
                    Intent intent = new Intent(this, CommWebViewActivity.class);
                    intent.putExtra("title", "使用攻略");
                    intent.putExtra("url", ApiUrls.GUIDE_URL);
                    startActivity(intent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.nav_guide_yes, liveText, true);
                }
                break;
            case R.id.nav_menu_about://关于我们
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.about_no, aboutText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.about_no, aboutText, false);
                    Intent intent = new Intent(this, WebAboutActivity.class);
                    startActivity(intent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.about_yes, aboutText, true);
                }
                break;
            case R.id.nav_menu_gray_test:
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setNavIcon(R.mipmap.about_no, grayTestText, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setNavIcon(R.mipmap.about_no, grayTestText, false);
                    Intent intent = new Intent(this, GrayTestActivity.class);
                    startActivity(intent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setNavIcon(R.mipmap.about_yes, grayTestText, true);
                }
                break;
        }
        // The masked action ignores pointer-index bits. The method returns true only for a
        // touch-down on dragLayout, which consumes that gesture. Every other touch returns false,
        // so normal handling goes on.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN
                && v.getId() == R.id.dragLayout) {
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void panelStatusEvent(NavigationEvent navigationEvent) {
        if (navigationEvent.getCommand() == 1) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (navigationEvent.getCommand() == 2) {
            circleMenu.clickItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setViewPagerPosition(ViewPagerEvent pagerEvent) {
        if (pagerEvent.getPosition() == 0) {
            viewPager.setCurrentItem(0, false);
        } else if (pagerEvent.getPosition() == 1) {
            viewPager.setCurrentItem(1, false);
        } else if (pagerEvent.getPosition() == 2) {
            viewPager.setCurrentItem(CommonUtils.computeIndex(AppState.userHomeAndSchool.getData().getHome().size(), 2), false);
        } else if (pagerEvent.getPosition() == 3) {
            viewPager.setCurrentItem(CommonUtils.computeIndex(AppState.userHomeAndSchool.getData().getHome().size(), 3), false);
        }
    }


}
