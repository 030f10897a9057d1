/*
 * Picks a district, a kind and a level on AlertTypeActivity and confirms. The test then asks the
 * stub server directly for the user's stored warnings to check what was sent. The user id is
 * written to preferences first, so the record saved and the record queried belong to the same
 * user.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import co.weather.app.R;

import com.weather.spt.api.WarningApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.City;
import com.weather.spt.bean.WarningInformationQuery;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertTypeActivityTest {

    @Test
    public void pickedTypeAndLevelAreStored() throws Exception {
        TestServer.url();
        SpUtils.putString("userId", "type-user", RuntimeEnvironment.getApplication());
        City city = new City();
        city.setCityName("广州市");
        city.setAreaId(440103);
        city.setAreaName("荔湾区");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertTypeActivity.class).putExtra("areaResult", city);
        AlertTypeActivity activity = Robolectric.buildActivity(AlertTypeActivity.class, intent).setup().get();

        // The first type and the third level together give a yellow typhoon entry, which the list
        // shows as its first item.
        activity.findViewById(R.id.type_textview1).performClick();
        activity.findViewById(R.id.class_textview3).performClick();
        ListView list = activity.findViewById(R.id.alert_type_listview);
        assertEquals("台风-黄色预警", list.getAdapter().getItem(0));
        activity.findViewById(R.id.bt_confirm).performClick();
        // Waiting until the activity is finishing stands for waiting until the save has been sent
        // and answered.
        TestServer.await(activity::isFinishing);

        // Queries with the same device id the activity computes, using a synchronous Retrofit
        // execute() on the test thread.
        WarningInformationQuery stored = ApiClient.getRetrofit().create(WarningApi.class)
                .queryWarnings("type-user", CommonUtils.getDeviceId(activity)).execute().body();
        assertEquals("440103", stored.getList().get(0).getArea_code());
        assertEquals("11B01", stored.getList().get(0).getWeather().get(0).getWeather_type());
        assertEquals(3, stored.getList().get(0).getWeather().get(0).getWeather_level());
    }
}
