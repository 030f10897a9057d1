package com.weather.spt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.weather.spt.R;

import com.weather.spt.adapter.WeatherAdapter;
import com.weather.spt.fragment.HomeWeatherFragment3;
import com.weather.spt.service.CityManageService;
import com.weather.spt.testing.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's launcher screen as Android does (the city service bound for real, location granted)
 * against the stub server, and reads what its pages show. Used by the main screen's tests and AppRunner.
 */
public final class MainScreen {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private MainScreen(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The launcher MainActivity, created, started and resumed; a returning user unless firstOpen. */
    public static MainScreen start(boolean firstOpen) {
        TestServer.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!firstOpen) {
            com.weather.spt.util.SpUtils.putBoolean("isFirstOpen", false, app);
        }
        CityManageService service = Robolectric.buildService(CityManageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CityManageService.class),
                service.onBind(new Intent(app, CityManageService.class)));
        HomeWeatherFragment3.selectedMenu = -1;
        MainActivity.locating = false;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return new MainScreen(Robolectric.buildActivity(MainActivity.class, launcher).setup());
    }

    /** The page shown now. */
    public View page() {
        return fragment().getView();
    }

    public HomeWeatherFragment3 fragment() {
        return ((WeatherAdapter) activity.viewPager.getAdapter()).getCurrentHolder().fragment;
    }

    public String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the page shown has its weather (publish time and live temperature). */
    public void awaitWeather() throws Exception {
        TestServer.await(() -> page() != null && text(page(), R.id.location_time).endsWith("发布")
                && text(page(), R.id.home_temperature).length() > 0);
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}
