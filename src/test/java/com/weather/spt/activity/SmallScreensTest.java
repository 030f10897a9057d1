/*
 * Exercises three small screens. The tide dialog's TidalView is drawn onto a recording canvas so
 * the drawn strings can be checked. The refresh test screen's spinner is timed on the paused main
 * looper. The location test screen is opened through locate with chosen providers before a fix is
 * simulated.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.TidalBean;
import com.weather.spt.view.TidalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tide dialog and the test screens (pull to refresh, location). */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void tideDialogDrawsTheTideItIsGiven() {
        // Four times are paired with four heights; the assertions below pick the second pair.
        TidalBean tide = new TidalBean("赤湾", "2026-12-18", new String[]{"02:10", "08:35", "14:50", "21:05"},
                new float[]{35, 212, 48, 198});
        TidaDialogActivity dialog = Robolectric.buildActivity(TidaDialogActivity.class,
                new Intent().putExtra("tidalBean", tide)).setup().get();
        TidalView view = dialog.findViewById(R.id.tidal_content_view);
        final List<String> texts = new ArrayList<>();
        // The view is laid out by hand so it has a size to draw into.
        view.layout(0, 0, 800, 400);
        // Only this drawText overload is overridden; it records each string instead of painting
        // it.
        view.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The title is the place name and the date joined by one space, and the height 212f comes
        // out without a decimal part.
        assertTrue(texts.contains("赤湾 2026-12-18"));
        assertTrue(texts.contains("08:35"));
        assertTrue(texts.contains("212"));

        dialog.findViewById(R.id.back).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void pullToRefreshStopsAfterTwoSeconds() {
        FragmentTestActivity screen = Robolectric.buildActivity(FragmentTestActivity.class).setup().get();
        screen.refreshLayout.setRefreshing(true);
        screen.onRefresh();
        // After 1900 ms and then 100 ms more, the spinner is still on just before two seconds and
        // off at exactly two, which pins the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(screen.refreshLayout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(screen.refreshLayout.isRefreshing());
    }

    /** Opens the location test with GPS on or all providers off, presses locate and checks the Tencent fix. */
    private static TestLocationActivity locate(LocationManager lm, boolean gps) {
        // GPS follows the flag and the network provider is always switched off, so false leaves
        // neither of the two enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TestLocationActivity screen = Robolectric.buildActivity(TestLocationActivity.class).setup().get();
        screen.findViewById(R.id.btn_location).performClick();
        // The locate result arrives through the main looper, so the looper is run before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String tencent = ((TextView) screen.findViewById(R.id.text_location)).getText().toString();
        // The displayed text is the assertion message, so a failure shows what the screen held.
        assertTrue(tencent, tencent.contains("城市：广州市"));
        return screen;
    }

    @Test
    public void locationTestShowsBothFixes() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        TestLocationActivity screen = locate(lm, true);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix feeds text_location_sys, which must show both coordinates exactly
        // as given.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        String system = ((TextView) screen.findViewById(R.id.text_location_sys)).getText().toString();
        assertTrue(system, system.contains("经度：113.26") && system.contains("纬度：23.13"));
    }

    @Test
    public void locationTestWithNoProviderStillShowsTheTencentFix() {
        // locate does all the checking here: the text_location result must appear even with no
        // provider enabled.
        locate((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE), false);
    }
}
