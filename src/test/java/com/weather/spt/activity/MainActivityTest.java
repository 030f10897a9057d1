/*
 * Drives the main screen as a user would, through the MainScreen helper and against the test
 * server. The covered flows are the first start, the located page and its cache, pages for
 * followed places, the circle menu, the products grid, the drawer items, feedback, the city
 * manager, sign-in and back. close() runs after every test and clears the location setting.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import co.weather.spt.R;

import com.google.gson.Gson;
import com.weather.spt.CustomSlidingPanel.SlidingUpPanelLayout;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.data.CacheConfig;
import com.weather.spt.data.WeatherCache;
import com.weather.spt.db.Area;
import com.weather.spt.event.EventMessage;
import com.weather.spt.event.PushResultEvent;
import com.weather.spt.service.CityManageBinder;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;
import com.tencent.map.geolocation.TencentLocationManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The main screen's jobs, as a user does them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test sets this field. close() shuts the screen after the test and also clears the
     * location setting that the relocate test sets.
     */
    private MainScreen screen;

    @After
    public void close() {
        if (screen != null) screen.close();
        System.clearProperty(TencentLocationManager.SETTING);
    }

    /**
     * Built with the same application and the "WeatherData" name each time, so the tests read and
     * write the cache under the area codes the screen uses.
     */
    private static WeatherCache cache() {
        return WeatherCache.getInstance(new CacheConfig(RuntimeEnvironment.getApplication(), "WeatherData"));
    }

    /**
     * Each call takes the next started intent off the activity's shadow, so calls must match the
     * order in which the screen starts pages.
     */
    private Intent nextStarted() {
        return shadowOf(screen.activity).getNextStartedActivity();
    }

    /**
     * The setting string travels with the Area on the EventBus: "AddForLocal" adds a page and
     * "DeleteForClient" removes one.
     */
    private static Area place(String code, String name, String setting) {
        Area area = new Area();
        area.setAreaCode(code);
        area.setName(name);
        area.setSetting(setting);
        return area;
    }

    /**
     * Dispatches a down and an up at the same instant, for drawer items that respond to touch
     * events and not to performClick.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void firstStartShowsTheLoginTipThenTheGuide() {
        // start(true) is the only call that brings up the login tip dialog searched for below.
        screen = MainScreen.start(true);
        Dialog tip = null;
        // The tip is found among all shown dialogs as the one still showing that contains
        // btn_thank.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_thank) != null) tip = dialog;
        }
        assertNotNull(tip);
        tip.findViewById(R.id.btn_thank).performClick();
        assertTrue(!tip.isShowing());
        // Two seconds of looper time after the tip is dismissed, the guide is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstPageShowsTheLocatedPlacesWeatherAndCachesIt() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        View page = screen.page();
        assertEquals("天河区", screen.text(page, R.id.location_name));
        assertEquals("26", screen.text(page, R.id.home_temperature));
        assertEquals("多云", screen.text(page, R.id.home_weather));
        // The PM2.5 text arrives after the main weather, so it is awaited separately.
        TestServer.await(() -> screen.text(page, R.id.pm_25).equals("PM2.5：30"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.alert_icon1).getVisibility());
        // Caching can finish after the weather shows, so the entry for area code 440106 is
        // awaited.
        TestServer.await(() -> WeatherCache.getInstance(new CacheConfig(RuntimeEnvironment.getApplication(), "WeatherData"))
                .get("440106") != null);
    }

    @Test
    public void startWithThePhonePermissionHeldFetchesTheSignedInUserAndGivesTheCityServiceTheDeviceId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "13800000081");
        screen = MainScreen.start(false);
        TestServer.await(() -> screen.text(screen.activity.getWindow().getDecorView(), R.id.personal_username_textview)
                .equals("13800000081"));
        // clientSyncService is a CityManageBinder. Its private deviceId is read by reflection to
        // confirm that the start passed it an id.
        java.lang.reflect.Field deviceId = CityManageBinder.class.getDeclaredField("deviceId");
        deviceId.setAccessible(true);
        assertNotNull(deviceId.get(screen.activity.clientSyncService));
    }

    @Test
    public void cachedWeatherShowsFirstOnTheNextStartAndPullToRefreshReloads() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        TestServer.await(() -> cache().get("440106") != null);
        // The first screen is closed before the cached copy is edited, so the next start reads the
        // edited copy.
        screen.close();
        // The cached forecast starts with tonight, so the first day has no daytime weather.
        Gson gson = new Gson();
        // The regex rewrites each f_et ending in " 08:00" to the same date at " 20:00", keeping
        // the date as $1. For example, "D 08:00" becomes "D 20:00".
        cache().put("440106", gson.fromJson(gson.toJson(cache().get("440106")).replaceAll("\"f_et\":\"([^\"]*) 08:00\"", "\"f_et\":\"$1 20:00\""),
                WeatherBean.class));
        // The active network is saved so it can be restored. Setting it to null makes the second
        // start show the cache without fetching.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        screen = MainScreen.start(false);
        screen.awaitWeather();
        assertEquals("26", screen.text(screen.page(), R.id.home_temperature));
        assertEquals(View.INVISIBLE, screen.page().findViewById(R.id.forecat_weather_textview).getVisibility());
        // The cached bean's save time, so that a newer time later shows the refresh replaced it.
        long cachedAt = screen.fragment().getWeatherBean().getSaveTime();
        shadowOf(net).setActiveNetworkInfo(online);
        SwipeRefreshLayout refresh = screen.page().findViewById(R.id.swiperereshlayout);
        // The refresh listener is private, so it is taken by reflection and called directly
        // instead of simulating a swipe.
        java.lang.reflect.Field wired = SwipeRefreshLayout.class.getDeclaredField("mListener");
        wired.setAccessible(true);
        // Refreshing is set first, so a later false shows that the reload ended the spinner.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) wired.get(refresh)).onRefresh();
        TestServer.await(() -> screen.fragment().getWeatherBean().getSaveTime() > cachedAt && !refresh.isRefreshing());
        // The server's forecast starts with today, whose daytime weather shows again.
        TestServer.await(() -> screen.page().findViewById(R.id.forecat_weather_textview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followedPlacesArePagesAndTheArcIconsJumpBetweenThem() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        // Posting the Area on the bus adds a second page behind the located one.
        EventBus.getDefault().post(place("440305", "南山区", "AddForLocal"));
        assertEquals(2, screen.activity.viewPager.getAdapter().getCount());
        // Moving without smooth scrolling makes page 1 current at once for the checks below.
        screen.activity.viewPager.setCurrentItem(1, false);
        screen.awaitWeather();
        assertEquals("深圳市-南山区", screen.text(screen.page(), R.id.location_name));
        assertEquals("27", screen.text(screen.page(), R.id.home_temperature));
        // img_location jumps back to page 0, the located page.
        screen.page().findViewById(R.id.img_location).performClick();
        assertEquals(0, screen.activity.viewPager.getCurrentItem());
    }

    @Test
    public void circleMenuShowsEachPanelAndItsCentreOpensTheStopClassSignal() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        // Item 2 shows the refined-forecast panel and hides the live-weather one.
        screen.activity.circleMenu.clickItem(2);
        assertEquals(View.VISIBLE, screen.page().findViewById(R.id.refineForecastAboveLayout).getVisibility());
        assertEquals(View.GONE, screen.page().findViewById(R.id.weatherLiveAboveLayout).getVisibility());
        assertEquals("黄色停课信号", screen.text(screen.activity.getWindow().getDecorView(), R.id.center_item_tv));
        screen.activity.findViewById(R.id.id_circle_menu_item_center).performClick();
        Intent web = nextStarted();
        assertEquals(CommWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The stop-signal page is given the located area code and the signal code in its url.
        assertTrue(web.getStringExtra("url").contains("stop-signal.html?area=440106&tk_code=11B44_3"));
        // Item 0 is chosen before the inner drag handle is clicked, which collapses the sliding
        // panel.
        screen.activity.circleMenu.clickItem(0);
        screen.activity.findViewById(R.id.inner_dragHandle).performClick();
        SlidingUpPanelLayout panel = screen.activity.findViewById(R.id.main_slidinglayout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // The collapsed state is also kept in AppState, and the outer drag handle is shown.
        assertTrue(AppState.isPanelCollapsed);
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.dragHandle).getVisibility());
    }

    @Test
    public void productsGridOpensTheProductsPages() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        screen.activity.circleMenu.clickItem(4);
        View products = screen.page().findViewById(R.id.productsAboveLayout);
        assertEquals(View.VISIBLE, products.getVisibility());
        GridView grid = products.findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        // A null view is enough, since the click is handled by position: 1 opens the province
        // alerts web page and 0 opens AlmanacActivity.
        grid.performItemClick(null, 1, 1);
        Intent alerts = nextStarted();
        assertEquals("全省预警", alerts.getStringExtra("title"));
        assertTrue(alerts.getStringExtra("url").endsWith("page/province-alert.html"));
        grid.performItemClick(null, 0, 0);
        assertEquals(AlmanacActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerOpensFeedbackAndRefusesPushSettingsWithoutSignIn() throws Exception {
        screen = MainScreen.start(false);
        // The drawer is opened without animation, so its items are in place for the touches.
        screen.activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        touch(screen.activity.findViewById(R.id.nav_menu_feedback));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Push settings need a signed-in user. Without one, a toast asks the user to sign in and
        // the login screen opens.
        touch(screen.activity.findViewById(R.id.nav_menu_setting));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerRelocateShowsTheNewPlacesWeatherOnTheFirstPage() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        // Sets TencentLocationManager.SETTING to a pipe-separated new place before the relocate
        // item is touched. close() clears it afterwards.
        System.setProperty(TencentLocationManager.SETTING, "440305|南山区|22.53|113.93|广东省|深圳市|南山区");
        screen.activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        touch(screen.activity.findViewById(R.id.nav_menu_location));
        // The new place's weather replaces the first page's, and the pager stays on page 0.
        TestServer.await(() -> screen.text(screen.page(), R.id.home_temperature).equals("27"));
        assertEquals("南山区", screen.text(screen.page(), R.id.location_name));
        assertEquals(0, screen.activity.viewPager.getCurrentItem());
    }

    @Test
    public void drawerOpensAboutChecksForUpdateAndClearsData() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        TestServer.await(() -> cache().get("440106") != null);
        touch(screen.activity.findViewById(R.id.nav_menu_about));
        assertEquals(WebAboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The dialog count is taken beforehand, so the update dialog is detected by the count
        // growing.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.activity.findViewById(R.id.nav_menu_check_update).performClick();
        TestServer.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the download page as a view intent's data and closes the
        // dialog.
        assertTrue(nextStarted().getDataString().endsWith("page/download.html"));
        assertTrue(!update.isShowing());
        screen.activity.findViewById(R.id.nav_menu_clear_data).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by confirming the clear, so the toast and the emptied cache
        // entry can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertNull(cache().get("440106"));
    }

    @Test
    public void drawerSharesTheAppThroughTheBoardsPickedPlatform() {
        screen = MainScreen.start(false);
        screen.activity.findViewById(R.id.nav_menu_share_app).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 0 is the QQ platform. Without that package installed, only a toast is shown.
        board.clickOnItem(0);
        assertEquals("您还未安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package is installed on the shadow package manager, the same item opens a
        // chooser that shares the share page's address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        board.clickOnItem(0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("page/share.html"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTextAndAValidContactThenReachesTheServer() throws Exception {
        screen = MainScreen.start(false);
        touch(screen.activity.findViewById(R.id.nav_menu_feedback));
        // The feedback screen is built from the intent the drawer started.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        EditText text = feedback.findViewById(R.id.feedback_EditText);
        EditText mobile = feedback.findViewById(R.id.mobile_EditText);
        View send = feedback.findViewById(R.id.send_Button);
        // Each send is refused until the form passes, in this order: empty text, missing contact,
        // then a malformed number that sets an error on the field. A valid mobile number finally
        // reaches the server.
        send.performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        text.setText("下雨提醒很及时");
        send.performClick();
        assertEquals("请输入手机号或者邮箱，方便我们联系您！", ShadowToast.getTextOfLatestToast());
        mobile.setText("12345");
        send.performClick();
        assertNotNull(mobile.getError());
        mobile.setText("13800138000");
        send.performClick();
        TestServer.await(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityManagerGetsThePlacesAndTheChosenPageShowsOnReturn() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        screen.page().findViewById(R.id.city_add_image).performClick();
        Intent manager = nextStarted();
        assertEquals(EditPlaceActivity.class.getName(), manager.getComponent().getClassName());
        // The manager gets one place, the located one.
        assertEquals(1, ((java.util.List<?>) manager.getSerializableExtra("cityData")).size());
        EventBus.getDefault().post(place("110105", "朝阳区", "AddForLocal"));
        // The chosen page index returned from the manager is shown on return.
        shadowOf(screen.activity).receiveResult(manager, Activity.RESULT_OK, new Intent().putExtra("selectCityView", 1));
        assertEquals(1, screen.activity.viewPager.getCurrentItem());
        // Deleting the followed place leaves only the located page.
        EventBus.getDefault().post(place("110105", "朝阳区", "DeleteForClient"));
        assertEquals(1, screen.activity.viewPager.getAdapter().getCount());
    }

    @Test
    public void signInRebuildsThePagesAndAPushFailureOffersARetry() throws Exception {
        screen = MainScreen.start(false);
        screen.awaitWeather();
        // The stored login flag and a one-place list stand in for a sign-in. EventMessage(2) then
        // rebuilds the pages as the located one plus that place.
        SpUtils.putBoolean("isLogin", true, screen.activity);
        SpUtils.putString("userLocalData", new Gson().toJson(Collections.singletonList(place("440305", "南山区", null))), screen.activity);
        EventBus.getDefault().post(new EventMessage(2));
        assertEquals(2, screen.activity.viewPager.getAdapter().getCount());
        // A push result with status -1 shows a snackbar so the user can retry.
        EventBus.getDefault().post(new PushResultEvent(-1, "设置预警信息推送失败，请重试"));
        assertTrue(screen.activity.snackbar.isShownOrQueued());
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondPress() {
        screen = MainScreen.start(false);
        screen.activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        // With the drawer open, back only deals with the drawer, and no toast is shown.
        screen.activity.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.activity.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        // With the drawer closed, the first back only shows the press-again toast.
        screen.activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
