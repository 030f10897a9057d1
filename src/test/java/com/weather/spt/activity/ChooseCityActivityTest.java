/*
 * Opens ChooseCityActivity with areaType 200 and taps the third cell of its 21-city grid. It
 * expects result code 1101 and a City whose area carries the tapped city's code and name, with the
 * areaType sent back unchanged.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    @Test
    public void aGuangdongCityFromTheGridComesBackWithItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class).putExtra("areaType", 200);
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.choose_city_gridview);
        assertEquals(21, grid.getAdapter().getCount());
        // Builds the cell at position 2 through the adapter, as the grid would lay it out, so its
        // text can be checked before the click.
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("深圳市", ((TextView) cell.findViewById(R.id.tv_choose_city)).getText().toString());

        // The click passes the built cell with matching position and id, the same values a real
        // tap on that cell would give.
        grid.performItemClick(cell, 2, 2);
        assertEquals(1101, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        City city = (City) result.getSerializableExtra("areaResult");
        assertEquals(440300, city.getArea().getAreaId());
        assertEquals("深圳市", city.getArea().getAreaName());
        assertEquals(200, result.getIntExtra("areaType", 0));
    }
}
