/*
 * Stores a user ID and a last_area JSON through SpUtils, opens GrayTestActivity and lays out its
 * list. It checks that the rows show the ID and the coordinates as "lng*lat", then that tapping
 * the UserID row's copy button puts the ID on the clipboard.
 */
package com.weather.spt.graytest;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrayTestActivityTest {

    @Test
    public void listsTheValuesAndCopiesOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Written before buildActivity, so both values are already stored when setup() runs the
        // activity's lifecycle.
        SpUtils.putString("userId", "u-1001", app);
        SpUtils.putString("last_area", "{\"lng\":\"113.26\",\"lat\":\"23.13\"}", app);
        GrayTestActivity grayTest = Robolectric.buildActivity(GrayTestActivity.class).setup().get();
        RecyclerView list = grayTest.findViewById(R.id.recyclerView);
        // Without a measure and layout pass a RecyclerView has no child views, so getChildCount
        // would be 0. The 10000-pixel height lets many rows be attached at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);

        View userRow = null;
        View areaRow = null;
        // Rows are found by label text, not by position. If either row is missing, the asserts
        // below throw NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.label);
            if (label != null && label.getText().toString().equals("UserID")) userRow = list.getChildAt(i);
            if (label != null && label.getText().toString().startsWith("首页经纬度")) areaRow = list.getChildAt(i);
        }
        // The stored JSON has lng 113.26 and lat 23.13, so the row is expected to read
        // 113.26*23.13, longitude first.
        assertEquals("113.26*23.13", ((TextView) areaRow.findViewById(R.id.content)).getText().toString());
        assertEquals("u-1001", ((TextView) userRow.findViewById(R.id.content)).getText().toString());

        userRow.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("u-1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
