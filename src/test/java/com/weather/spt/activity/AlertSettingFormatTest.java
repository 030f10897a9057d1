/*
 * Seeds AppState.alertCache with one stored area, 440106, holding three kinds at given levels. It
 * reads them back through NotificationSettingActivity as display names, then turns those names
 * back into the server's weather list. The second test follows the quick-preset screen to the
 * custom type screen and checks that the preset arrives there as a name the type screen checks and
 * labels.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import co.weather.app.R;

import com.google.gson.Gson;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.bean.WarningInformationQuery;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "type-level" strings the settings screens pass each other, and the server codes made from them. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingFormatTest {

    @Before
    public void setUp() {
        TestServer.url();
        // AppState fields are static, so each one this class depends on is set here rather than
        // left as an earlier test made it.
        AppState.legacyUser = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The cached list uses the server's snake_case fields with numeric levels, whereas the
        // rebuilt warning below carries its levels as strings.
        AppState.alertCache = new Gson().fromJson("{\"alarm_push_status\":1,\"list\":[{\"area_code\":\"440106\","
                + "\"area_name\":\"广州市-天河区\",\"status\":1,\"weather\":[{\"weather_type\":\"11B01\",\"weather_level\":5},"
                + "{\"weather_type\":\"11B20\",\"weather_level\":4},{\"weather_type\":\"11B03\",\"weather_level\":3}]}]}",
                WarningInformationQuery.class);
    }

    @Test
    public void storedKindsReadAsNamesAndGoBackAsTheSameCodes() throws Exception {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // selectedProvince is filled in off the main thread, and parsing needs it, so the test
        // waits for it first.
        TestServer.await(() -> activity.selectedProvince != null);
        // Index 0 is the only area in the cache; of its three stored kinds, just two come back as
        // names.
        List<String> names = activity.parseAlertData(0);
        // Blue thunderstorm-gale is never shown.
        assertEquals(Arrays.asList("台风-白色预警", "暴雨-黄色预警"), names);

        // areaCode goes in as an int and comes back as the string "440106". The two names map back
        // to the same codes and levels that were cached, in the same order.
        WarningInformationAdd warning = activity.buildWarningFromIntent(new Intent()
                .putStringArrayListExtra("cityAlertData", new ArrayList<>(names))
                .putExtra("areaName", "广州市-天河区").putExtra("areaCode", 440106));
        assertEquals("440106", warning.getArea_code());
        assertEquals("[{\"weather_type\":\"11B01\",\"weather_level\":\"5\"},{\"weather_type\":\"11B03\",\"weather_level\":\"3\"}]",
                new Gson().toJsonTree(warning).getAsJsonObject().get("weather").toString());
    }

    @Test
    public void quickPresetsReachTheCustomScreenByName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutsNotificationSettingActivity.class)
                .putExtra("requestCode", 2200).putExtra("areaCode", 440106).putExtra("areaName", "广州市-天河区");
        ShortcutsNotificationSettingActivity shortcuts = Robolectric.buildActivity(ShortcutsNotificationSettingActivity.class, intent).setup().get();
        shortcuts.findViewById(R.id.custom_alert_textview).performClick();
        // The type screen was started for a result; its intent is then used to build
        // AlertTypeSetActivity directly, in place of Android delivering it.
        Intent custom = shadowOf(shortcuts).getNextStartedActivityForResult().intent;
        assertTrue(custom.getStringArrayListExtra("cityAlert").contains("台风-蓝色预警"));

        AlertTypeSetActivity typeSet = Robolectric.buildActivity(AlertTypeSetActivity.class, custom).setup().get();
        assertTrue(((CheckBox) typeSet.findViewById(R.id.taifeng_checkbox)).isChecked());
        assertEquals("蓝色预警", ((TextView) typeSet.findViewById(R.id.taifeng_textview)).getText().toString());
    }
}
