/*
 * Sets two kinds for one area on AlertTypeSetActivity and confirms against the stub server. It
 * then opens NotificationSettingActivity, taps the listed area, and rebuilds AlertTypeSetActivity
 * from the intent that tap starts. The round trip checks that what was stored for the user comes
 * back as the same check boxes and level labels.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AlertTypeSetActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // Cleared so that a list seeded by another test is not seen by the settings screen here.
        AppState.alertCache = null;
        AppState.legacyUser = false;
        SpUtils.putString("userId", "type-set-user", RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void chosenTypesAndLevelsAreStoredAndShownBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertTypeSetActivity.class)
                .putExtra("requestCode", 2210).putExtra("areaCode", 440106);
        AlertTypeSetActivity activity = Robolectric.buildActivity(AlertTypeSetActivity.class, intent).setup().get();
        // The header name is built from area code 440106 alone, since the intent passes no name.
        assertEquals("广州市-天河区", ((TextView) activity.findViewById(R.id.city_name_textview)).getText().toString());

        // Typhoon is checked without any level being chosen; it reads back below as the white
        // level.
        activity.findViewById(R.id.taifeng_checkbox).performClick();
        // Rainstorm at orange, picked from the level menu of its row.
        new MenuItemClickListener(activity, AlertTypeSetActivity.baoyuType).onMenuItemClick(
                new RoboMenuItem(R.id.item_four).setTitle(activity.getString(R.string.b11_2)));
        activity.findViewById(R.id.bt_confirm).performClick();
        TestServer.await(activity::isFinishing);
        // Confirm sets result code 2212 for a screen opened with requestCode 2210.
        assertEquals(2212, shadowOf(activity).getResultCode());

        // The settings screen lists the area; tapping it opens the stored choice again.
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.city_recyclerview);
        // The default province is read off the main thread; the district file's parser is shared.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && settings.selectedProvince != null);
        list.performItemClick(null, 0, 0);
        // The settings screen starts the type screen for a result; that intent is fed straight to
        // a new activity instead of being delivered by Android.
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        AlertTypeSetActivity shown = Robolectric.buildActivity(AlertTypeSetActivity.class, edit).setup().get();
        assertTrue(((CheckBox) shown.findViewById(R.id.taifeng_checkbox)).isChecked());
        assertEquals("白色预警", ((TextView) shown.findViewById(R.id.taifeng_textview)).getText().toString());
        assertTrue(((CheckBox) shown.findViewById(R.id.baoyu_checkbox)).isChecked());
        assertEquals("橙色预警", ((TextView) shown.findViewById(R.id.baoyu_textview)).getText().toString());
    }
}
