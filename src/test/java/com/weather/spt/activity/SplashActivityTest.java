/*
 * Checks the splash screen that shows a stored advertisement. A one-second countdown on the skip
 * label closes it, and so do a tap on the skip label and a tap on the ad, which also opens the
 * stored link. storeAd writes the ad file and the two preferences before each test. Without the
 * file the screen closes at once.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void storeAd() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory() + "/noschool/ads/");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ad1.png"))) {
            // Three bytes are enough here; the no-ad test varies whether the file exists, not its
            // content.
            out.write(new byte[]{1, 2, 3});
        }
        // The stored name matches the file written above, and the click URL is what a tap on the
        // ad should open.
        SpUtils.putString("ads_background_img_name", "ad1.png", RuntimeEnvironment.getApplication());
        SpUtils.putString("ads_background_click_url", "http://127.0.0.1/ad.html", RuntimeEnvironment.getApplication());
    }

    private void idleSeconds(int seconds) {
        // Steps the paused main looper one second at a time, so each countdown tick runs before
        // the next assertion.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void countsDownThenClosesByItself() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.skip_textview);
        // The skip label stays hidden until the first tick.
        assertEquals(View.INVISIBLE, skip.getVisibility());

        // Timeline: at 1 s it shows 3, at 3 s it shows 1 with the screen still open, and at 4 s it
        // shows 0 and finishes.
        idleSeconds(1);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 3", skip.getText().toString());
        idleSeconds(2);
        assertEquals("跳过 1", skip.getText().toString());
        assertFalse(splash.isFinishing());
        // the "0" tick ends the countdown
        idleSeconds(1);
        assertEquals("跳过 0", skip.getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noStoredAdClosesAtOnce() {
        new File(Environment.getExternalStorageDirectory() + "/noschool/ads/", "ad1.png").delete();
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void skipClosesAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second in, the skip label is visible before it is tapped.
        idleSeconds(1);
        splash.findViewById(R.id.skip_textview).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLink() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_imageview).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/ad.html", opened.getDataString());
        assertTrue(splash.isFinishing());
    }
}
