package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.spt.bean.WeatherBean.RowsBean.CappiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import com.weather.spt.testing.TestServer;

/** Radar animation: the frames lie over the map and play in turn; play and pause; the user's location shows. */
@RunWith(RobolectricTestRunner.class)
public class GaoRatiaMapActivityTest {

    @Test
    public void framesPlayInTurnUntilPaused() throws Exception {
        System.setProperty("amap.location", "23.10,113.30");
        int[] images = {R.drawable.bg_00, R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04, R.drawable.bg_05};
        StringBuilder json = new StringBuilder("[");
        for (int image : images) json.append(json.length() > 1 ? "," : "").append("{\"url\":\"drawable://").append(image).append("\"}");
        ArrayList<CappiBean> cappiList = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<ArrayList<CappiBean>>() { }.getType());

        final GaoRatiaMapActivity map = Robolectric.buildActivity(GaoRatiaMapActivity.class,
                new Intent("12130").putExtra("cappiList", cappiList)).setup().get();
        TestServer.await(() -> {
            for (Object frame : map.frames) if (frame == null) return false;
            return true;
        });
        // the newest image (last in the list) is the first frame, laid over the map at once
        assertEquals(1, map.aMap.getGroundOverlays().size());
        assertSame(map.frames[0], map.aMap.getGroundOverlays().get(0).getImage().getBitmap());
        assertEquals(23.10, map.aMap.getMyLocation().getLatitude(), 1e-9);

        CheckBox play = map.findViewById(R.id.play_state);
        play.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.frameIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, map.frameIndex);
        assertSame(map.frames[3], map.aMap.getGroundOverlays().get(3).getImage().getBitmap());

        play.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, map.frameIndex);
    }
}
