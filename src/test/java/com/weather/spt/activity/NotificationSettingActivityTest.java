/*
 * Drives the notification settings screen against the stub server through one whole session. The
 * session loads the screen, adds an area from the city picker's result, turns one area's pushes
 * off and then all pushes off, and deletes the area. setUp clears AppState.alertCache and
 * legacyUser, stores a user id and grants phone-state permission, so every run starts from the
 * same state. Each step waits with TestServer.await on the list adapter or on AppState.alertCache,
 * because these change only after background work ends.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // Static fields outlive a single test in the same JVM, so they are reset here to keep an
        // earlier test's values from carrying over.
        AppState.alertCache = null;
        AppState.legacyUser = false;
        SpUtils.putString("userId", "notification-user", RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void eachChangeIsStoredOnTheServerAndShownBack() throws Exception {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.city_recyclerview);
        Switch all = activity.findViewById(R.id.notification_switch);
        // The default province is read off the main thread; the district file's parser is shared.
        TestServer.await(() -> list.getAdapter() != null && activity.selectedProvince != null);
        // A fresh user has no areas, so the list starts empty.
        assertEquals(0, list.getAdapter().getCount());

        // "+" opens the city picker; the area and alert kinds it returns are stored.
        activity.findViewById(R.id.add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent()
                .putStringArrayListExtra("cityAlertData", new ArrayList<>(Arrays.asList("台风-白色预警", "暴雨-黄色预警")))
                .putExtra("areaName", "广州市-天河区").putExtra("areaCode", 440106);
        // The picker's result is delivered under request code 2202 with two alert kinds, the
        // area's display name and its code 440106.
        shadowOf(activity).receiveResult(picker, 2202, picked);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州市-天河区", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        // parseAlertData(0) must give back row 0's alert kinds in the order they were sent.
        assertEquals(Arrays.asList("台风-白色预警", "暴雨-黄色预警"), activity.parseAlertData(0));

        // One area off, then all pushes off.
        Switch one = row.findViewById(R.id.notification_switch);
        // A newly added area starts with its own switch on.
        assertTrue(one.isChecked());
        one.performClick();
        // Status 0 on the cached area entry marks its pushes off; the wait ends once
        // AppState.alertCache reflects the click.
        TestServer.await(() -> AppState.alertCache.getList().get(0).getStatus() == 0);
        all.performClick();
        // alarm_push_status 0 is the global off state, reached by the top switch.
        TestServer.await(() -> AppState.alertCache.getAlarm_push_status() == 0);
        assertFalse(all.isChecked());
        // With all pushes off, each area's switch is shown disabled; a freshly bound row view is
        // read so the check sees the current state.
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.notification_switch).isEnabled());

        // Long press deletes the area.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes the area, and the list empties once the deletion has gone
        // through.
        TestServer.await(() -> list.getAdapter().getCount() == 0);
    }
}
