/*
 * Builds AlertInfoDetailActivity from one hand-made rainstorm alert and checks the header and list
 * row it renders. It then taps the row and waits for the meaning screen to start. That screen must
 * receive an AlertMean obtained for the tapped alert, and the alert itself is passed along with
 * it.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlertInfoDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // Sets the static isMainActive flag on WeatherApplication before the activity is built, so
        // the flag is in place when the activity starts.
        WeatherApplication.isMainActive = true;
    }

    @Test
    public void listsTheAreasAlertsAndOpensTheMeaningOfTheTappedOne() throws Exception {
        AlertInfo rain = new AlertInfo();
        rain.setAreaCode("440106");
        rain.setAreaName("天河区");
        rain.setAlertType("2");
        rain.setCategory("11B03");
        rain.setTitle("天河区气象台发布暴雨橙色预警信号");
        rain.setPublishDate("2026-12-18 09:10");
        rain.setPublisher("天河区气象台");
        ArrayList<AlertInfo> alerts = new ArrayList<>();
        alerts.add(rain);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertInfoDetailActivity.class)
                .putExtra("alertInfo", alerts).putExtra("isAttachHttp", true);
        AlertInfoDetailActivity activity = Robolectric.buildActivity(AlertInfoDetailActivity.class, intent).setup().get();

        assertEquals("天河区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        ListView list = activity.findViewById(R.id.detail_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("天河区气象台发布暴雨橙色预警信号", ((TextView) row.findViewById(R.id.alert_title)).getText().toString());
        // The row adds the suffix 发布 after the publish date, so the expected text is the date
        // followed by that suffix.
        assertEquals("2026-12-18 09:10 发布", ((TextView) row.findViewById(R.id.alert_time)).getText().toString());
        assertEquals("天河区气象台", ((TextView) row.findViewById(R.id.alert_publish)).getText().toString());

        list.performItemClick(row, 0, 0);
        // The next screen starts only after work off the main thread finishes. The test therefore
        // peeks without consuming until an intent appears, and takes it on the following line.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mean = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertInfoMeanActivity.class.getName(), mean.getComponent().getClassName());
        AlertMean alertMean = (AlertMean) mean.getSerializableExtra("alertmean");
        // The code is the alert type "2" followed by the category "11B03", both as set on the
        // alert above; the area code comes from the same alert.
        assertEquals("211B03", alertMean.getAlertCode());
        assertEquals("440106", alertMean.getAreaCode());
        assertEquals(rain.getTitle(), ((AlertInfo) mean.getSerializableExtra("alertInfo")).getTitle());
    }
}
