/*
 * Builds the radar screen with six local drawables as frames and a fixed location. It waits until
 * every frame has loaded, then checks the map centre, the one-second frame steps while play is
 * checked, the highlighted time label, the single overlay kept on the map, and that unchecking
 * play stops the frames.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.amap.api.maps.AMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.spt.bean.WeatherBean.RowsBean.CappiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.weather.spt.testing.TestServer;

/** Radar animation: the frames play in turn, their time labels lit; play and pause; the map centres on the user. */
@RunWith(RobolectricTestRunner.class)
public class GaoRatiaMapActivityTest {

    @Test
    public void framesPlayInTurnUntilPaused() throws Exception {
        // The first number is the latitude, which is checked against the camera target below.
        System.setProperty("amap.location", "23.10,113.30");
        int[] images = {R.drawable.bg_00, R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04, R.drawable.bg_05};
        StringBuilder json = new StringBuilder("[");
        // A comma comes before every element except the first. With only "[" in the builder its
        // length is 1, so the first element is written without one.
        for (int image : images) json.append(json.length() > 1 ? "," : "").append("{\"url\":\"drawable://").append(image).append("\"}");
        ArrayList<CappiBean> cappiList = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<ArrayList<CappiBean>>() { }.getType());

        final GaoRatiaMapActivity map = Robolectric.buildActivity(GaoRatiaMapActivity.class,
                new Intent("12130").putExtra("cappiList", cappiList)).setup().get();
        // Playback is only checked once no slot in frames is still null, meaning all six images
        // have loaded.
        TestServer.await(() -> {
            for (Object frame : map.frames) if (frame == null) return false;
            return true;
        });
        // the map centres on the user's location
        assertEquals(23.10, map.aMap.getCameraPosition().target.latitude, 1e-9);

        CheckBox play = map.findViewById(R.id.play_state);
        play.setChecked(true);
        // Checking play moves the index from 0 to 1 at once. After that, each second of looper
        // time advances one frame, so two seconds bring it to 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.frameIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, map.frameIndex);
        // At index 3 the label ratai_timebar_text4 is lit in white and text3 goes back to black,
        // so the labels are numbered one above the frame index.
        assertEquals(Color.WHITE, ((TextView) map.findViewById(R.id.ratai_timebar_text4)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) map.findViewById(R.id.ratai_timebar_text3)).getCurrentTextColor());
        // each frame's overlay takes the place of the one before
        java.lang.reflect.Field overlays = AMap.class.getDeclaredField("groundOverlays");
        overlays.setAccessible(true);
        assertEquals(1, ((List<?>) overlays.get(map.aMap)).size());

        play.setChecked(false);
        // Once play is unchecked, three more seconds leave the index at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, map.frameIndex);
    }
}
