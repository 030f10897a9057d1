/*
 * Calls the update callback directly, with false as its second argument and a version that is
 * always newer. The latest shown dialog then tells whether it prompted. A forced update prompts
 * even an hour after the last check. An unforced one prompts only once lastChecked is over a day
 * old, which then moves lastChecked up to now.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The automatic update check prompts for a newer version only when it is forced or a day has passed since the last check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckCallbackTest {

    private static UpdateInfo newer(int mustUpdate) {
        // Integer.MAX_VALUE as the version is newer than any int version it can be compared with.
        return new Gson().fromJson("{\"version\":" + Integer.MAX_VALUE + ",\"must_update\":" + mustUpdate
                + ",\"version_desc\":\"新版本\"}", UpdateInfo.class);
    }

    @Test
    public void automaticCheckPromptsWhenForcedOrADayLater() {
        // Built without setup, the activity serves only as the Context and the host for the
        // dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        long now = System.currentTimeMillis();

        SpUtils.putLong("lastChecked", now - 60 * 60 * 1000, main);
        new UpdateCheckCallback(main, false).onSuccess(newer(0));
        assertNull(ShadowDialog.getLatestDialog());

        new UpdateCheckCallback(main, false).onSuccess(newer(1));
        assertNotNull(ShadowDialog.getLatestDialog());
        // Dismissed and reset, so the next check sees only a dialog shown by the later call.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        SpUtils.putLong("lastChecked", now - 25 * 60 * 60 * 1000, main);
        new UpdateCheckCallback(main, false).onSuccess(newer(0));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(SpUtils.getLong("lastChecked", 0, main) >= now);
    }
}
