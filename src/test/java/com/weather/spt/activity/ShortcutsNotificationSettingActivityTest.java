/*
 * Checks the screen that picks alert kinds for one area. Its confirm result, fed back into the
 * notification settings screen, adds a row for that area and fills AppState.alertCache. setUp
 * clears that cache, stores a user id and grants the phone-state permission. The second test
 * withdraws that permission to check that confirming with nothing ticked is refused.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsNotificationSettingActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // Cleared so the settings list starts empty, as the first assertion of the first test
        // expects.
        AppState.alertCache = null;
        SpUtils.putString("userId", "shortcuts-user", RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void submittedAreaShowsInTheSettingsScreen() throws Exception {
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.city_recyclerview);
        // The adapter and selectedProvince are filled later than setup, so both are awaited before
        // the rows are counted.
        TestServer.await(() -> list.getAdapter() != null && settings.selectedProvince != null);
        assertEquals(0, list.getAdapter().getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutsNotificationSettingActivity.class)
                .putExtra("requestCode", 2200).putExtra("areaCode", 440104).putExtra("areaName", "广州市-越秀区");
        ShortcutsNotificationSettingActivity shortcuts = Robolectric.buildActivity(ShortcutsNotificationSettingActivity.class, intent).setup().get();
        // "默认" ticks the thirteen preset kinds.
        TestServer.await(() -> shortcuts.weatherItems.size() == 13);
        shortcuts.findViewById(R.id.bt_confirm).performClick();
        TestServer.await(shortcuts::isFinishing);
        // Result code 2202 is what the settings screen gets back below, together with the request
        // code 2200.
        assertEquals(2202, shadowOf(shortcuts).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "saving" dialog is closed

        // The two activities were built separately, so the result is handed to the settings screen
        // by calling onActivityResult directly.
        settings.onActivityResult(2200, 2202, shadowOf(shortcuts).getResultIntent());
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州市-越秀区", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        // All thirteen ticked kinds reach the cached entry, in an order that puts 11B01 first.
        assertEquals(13, AppState.alertCache.getList().get(0).getWeather().size());
        assertEquals("11B01", AppState.alertCache.getList().get(0).getWeather().get(0).getWeather_type());
    }

    @Test
    public void confirmWithThePhoneStateRefusedAsksForAChoice() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutsNotificationSettingActivity.class)
                .putExtra("requestCode", 2200).putExtra("areaCode", 440104).putExtra("areaName", "广州市-越秀区");
        ShortcutsNotificationSettingActivity shortcuts = Robolectric.buildActivity(ShortcutsNotificationSettingActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shortcuts.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertFalse(shortcuts.isFinishing());
    }
}
