/*
 * Fetches a real AlertMean for code 311B01 from the stub server and starts AlertInfoMeanActivity
 * with it and a hand-made alert. It then checks the title, meaning, guidance and the web page
 * loaded. A second test runs the activity through its whole lifecycle with no AlertMean extra at
 * all.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.api.WeatherApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertInfoMeanActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
    }

    @Test
    public void showsTheMeaningAndGuidanceFromTheServer() {
        // Blocks the test thread on the first item of the Rx Observable that WeatherApi.queryAlert
        // returns, so the screen is given the stub server's actual meaning and guidance text.
        AlertMean mean = ApiClient.getRetrofit().create(WeatherApi.class).queryAlert("311B01").toBlocking().first();
        // The area code is set by hand; it becomes the first value in the page URL checked below.
        mean.setAreaCode("440100");
        AlertInfo typhoon = new AlertInfo();
        typhoon.setTitle("广州市气象台发布台风黄色预警信号");
        typhoon.setPublishDate("2026-12-18 08:30");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertInfoMeanActivity.class)
                .putExtra("alertmean", mean).putExtra("alertInfo", typhoon);
        AlertInfoMeanActivity activity = Robolectric.buildActivity(AlertInfoMeanActivity.class, intent).setup().get();

        assertEquals(typhoon.getTitle(), ((TextView) activity.findViewById(R.id.alert_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.alert_mean)).getText().toString().startsWith("台风黄色预警"));
        assertTrue(((TextView) activity.findViewById(R.id.alert_help)).getText().toString().contains("关紧门窗"));
        // A yellow typhoon alert also has its web page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_card).getVisibility());
        // Every URL value traces back to the inputs above: 440100 comes from setAreaCode, while
        // 11B01 and 3 are split out of the queried code 311B01.
        assertEquals(String.format(ApiUrls.ALERT_MEAN_PAGE_FORMAT, "440100", "11B01", "3"),
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingTheScreenKeepsTheAppRunning() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertInfoMeanActivity.class)
                .putExtra("alertInfo", new AlertInfo());
        // Only the alertInfo extra is given, so the activity is driven through pause, stop and
        // destroy with no AlertMean; the test needs all of this to run without throwing.
        AlertInfoMeanActivity activity = Robolectric.buildActivity(AlertInfoMeanActivity.class, intent).setup()
                .pause().stop().destroy().get();
        assertTrue(activity.isDestroyed());
    }
}
