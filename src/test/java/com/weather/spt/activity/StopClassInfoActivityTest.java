/*
 * Opens the class-suspension info screen with a chosen intent action and the area code "4401",
 * then checks its title, the page its web view loads and how it handles keys.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopClassInfoActivityTest {

    /**
     * setClass is applied after the action, so the chosen action is kept while the intent targets
     * this activity directly.
     */
    private static StopClassInfoActivity open(String action) {
        // Called for what it sets up before the activity is built; the returned URL is unused.
        TestServer.url();
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), StopClassInfoActivity.class)
                .putExtra("code", "4401");
        return Robolectric.buildActivity(StopClassInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAreasClassSuspensionPage() {
        StopClassInfoActivity activity = open("122");

        assertEquals(activity.getString(R.string.stop_class_title), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The four-digit code is padded with "00" to form the page name, so "4401" becomes
        // "440100.html" after ApiUrls.stopClassUrl.
        assertEquals(ApiUrls.stopClassUrl + "440100.html",
                shadowOf((WebView) activity.findViewById(R.id.wv_stop_class_info)).getLastLoadedUrl());
    }

    @Test
    public void volumeKeyLeavesTheNoticeOpen() {
        StopClassInfoActivity activity = open("123");
        // A volume key leaves the screen open, while back finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
