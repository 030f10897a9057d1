/*
 * Opens AlertInfoActivity with the followed areas passed under "weatherAreaQueue" and waits for
 * the stub server's alerts. One test expects two followed districts of different cities to give
 * one row per city, and expects a tap on a district to start the detail screen with that
 * district's alerts. The other test follows an area with no alerts and expects the tips text to
 * replace the spinner.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.db.Area;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertInfoActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // AppState.alertCache is static, so it is cleared here; a value left by another test would
        // otherwise be seen here.
        AppState.alertCache = null;
    }

    /**
     * Builds the start intent from area codes only, because each Area gets nothing but its code;
     * that code is what the activity has to match alerts against.
     */
    private static Intent watching(String... codes) {
        ArrayList<Area> areas = new ArrayList<>();
        for (String code : codes) {
            Area area = new Area();
            area.setAreaCode(code);
            areas.add(area);
        }
        return new Intent(RuntimeEnvironment.getApplication(), AlertInfoActivity.class).putExtra("weatherAreaQueue", areas);
    }

    @Test
    public void alertsOfFollowedAreasAreGroupedByCityAndOpenTheirDetails() throws Exception {
        AlertInfoActivity activity = Robolectric.buildActivity(AlertInfoActivity.class, watching("440106", "440304")).setup().get();
        ListView list = activity.findViewById(R.id.info_listview);
        // The list has no adapter until loading ends, so waiting for an adapter means waiting for
        // the server's answer.
        TestServer.await(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州市", ((TextView) row.findViewById(R.id.tv_city)).getText().toString());
        TextView area = row.findViewById(R.id.tv_area1);
        assertEquals("天河区", area.getText().toString());
        // This city row holds a single district, so the second district slot is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_area2).getVisibility());
        assertEquals("福田区", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_area1)).getText().toString());

        area.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weather.spt.activity.AlertInfoDetailActivity", detail.getComponent().getClassName());
        // The city-wide typhoon alert and the district's own rainstorm alert.
        List<AlertInfo> alerts = (List<AlertInfo>) detail.getSerializableExtra("alertInfo");
        assertEquals(2, alerts.size());
        assertEquals("11B01", alerts.get(0).getCategory());
        assertEquals("11B03", alerts.get(1).getCategory());
    }

    @Test
    public void withoutAlertsForTheFollowedAreasItSaysSo() throws Exception {
        AlertInfoActivity activity = Robolectric.buildActivity(AlertInfoActivity.class, watching("445102")).setup().get();
        TestServer.await(() -> activity.tipsTextView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingProgressBar.getVisibility());
    }
}
