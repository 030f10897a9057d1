/*
 * Checks the web page screens through the web view shadow's last loaded URL. Each screen builds
 * its address by formatting an ApiUrls pattern with version, coordinates or area values. The about
 * screen loads the bundled error page when the shadowed connectivity reports no network. The radar
 * screen switches to that page when it has not loaded after 30 seconds.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The web page screens: each loads the address its code builds, or the error page when offline. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String ERROR_PAGE = "file:///android_asset/error.html";

    @Before
    public void server() {
        // Called for what it sets up before each test; the returned URL is unused.
        TestServer.url();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // A connected Wi-Fi network counts as online, and a null active network stands for no
            // connection.
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void aboutPageIsOfflineUntilRefreshedOnline() {
        setOnline(false);
        WebAboutActivity about = Robolectric.buildActivity(WebAboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals(ERROR_PAGE, loaded(about.webView));

        setOnline(true);
        // Refresh reloads using the current connectivity, so the real about address replaces the
        // error page.
        about.findViewById(R.id.web_refresh).performClick();
        // The pattern takes the version name first and then the version code.
        assertEquals(String.format(ApiUrls.aboutUrl, AppUtils.getVersionName(about), AppUtils.getVersionCode(about)),
                loaded(about.webView));
    }

    @Test
    public void almanacAndWeatherMap() {
        setOnline(true);
        AlmanacActivity almanac = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("IsUseAlmanac", true)).setup().get();
        assertEquals(ApiUrls.almanacUrl, loaded(almanac.findViewById(R.id.web_view)));

        // The "12111" action switches the same activity to the weather map, whose pattern takes
        // longitude before latitude: 114.1, then 22.5.
        Intent map = new Intent("12111").putExtra("latitude", 22.5).putExtra("longitude", 114.1);
        AlmanacActivity weatherMap = Robolectric.buildActivity(AlmanacActivity.class, map).setup().get();
        assertEquals(String.format(ApiUrls.weatherMapUrl, 114.1, 22.5), loaded(weatherMap.findViewById(R.id.web_view)));
        weatherMap.findViewById(R.id.back).performClick();
        assertTrue(weatherMap.isFinishing());
    }

    @Test
    public void weatherMapWithoutACityUsesGuangzhou() {
        setOnline(true);
        AlmanacActivity weatherMap = Robolectric.buildActivity(AlmanacActivity.class, new Intent("12111")).setup().get();
        // With no coordinates in the intent, the map falls back to longitude 113.36 and latitude
        // 23.13.
        assertEquals(String.format(ApiUrls.weatherMapUrl, 113.36, 23.13), loaded(weatherMap.findViewById(R.id.web_view)));
    }

    @Test
    public void radarShowsTheErrorPageWhenItDoesNotLoadIn30Seconds() {
        setOnline(true);
        Intent intent = new Intent().putExtra("latitude", 23.1).putExtra("longitude", 113.2)
                .putExtra("city", "广州").putExtra("code", "GZ");
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
        // The arguments go in this order: code, longitude, latitude, city name.
        assertEquals(String.format(ApiUrls.RADAR_URL, "GZ", 113.2, 23.1, "广州"), loaded(radar.webView));

        // Nothing reports the page as finished in the test, so 30 seconds of looper time lets the
        // timeout replace it with the error page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(ERROR_PAGE, loaded(radar.webView));
    }
}
