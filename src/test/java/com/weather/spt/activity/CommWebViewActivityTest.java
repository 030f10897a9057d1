/*
 * Checks that a web page opened through CommWebViewActivity.startPage shows the given title and
 * loads the given address with mixed content never allowed. It also checks that the back button
 * starts MainActivity when WeatherApplication.isMainActive is false.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommWebViewActivityTest {

    @Test
    public void titledPageLoadsItsAddressAndClosingOpensTheHomeScreen() {
        TestServer.url();
        // The flag is static, so it is set before the page is built. False selects the back path
        // that starts MainActivity rather than only closing.
        WeatherApplication.isMainActive = false;
        CommWebViewActivity.startPage(RuntimeEnvironment.getApplication(), "使用攻略", ApiUrls.GUIDE_URL);
        // startPage starts the page from the application context, so its intent is read from the
        // application's shadow. The activity is then built from that intent, which keeps the title
        // and url extras exactly as startPage set them.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommWebViewActivity page = Robolectric.buildActivity(CommWebViewActivity.class, started).setup().get();

        assertEquals("使用攻略", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(ApiUrls.GUIDE_URL, shadowOf(page.webView).getLastLoadedUrl());
        // The page must refuse http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // opened from outside the app (the home screen is not running): closing goes to the home screen
        page.findViewById(R.id.back).performClick();
        // The home-screen intent is read from the page's own shadow, because the back button
        // starts it from the activity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
