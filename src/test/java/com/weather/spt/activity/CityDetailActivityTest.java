/*
 * Drives CityDetailActivity in its two roles. Opened from the alert settings, a city tap leads to
 * AreaDetailActivity and a district tap to ShortcutsNotificationSettingActivity; the result is
 * then fed back up the chain by hand to show it passes through unchanged. Opened from place
 * search, each pick is saved to the "history" preference, and the cell for that entry reopens its
 * city or district. The history can also be cleared.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.XmlDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityDetailActivityTest {

    @Test
    public void alertAreaPickGoesThroughTheDistrictsToTheAlertSettingsAndBack() {
        // opened as the alert settings' "+" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDetailActivity.class)
                .putExtra("notification", true)
                .putExtra("province", XmlDataParser.findDefaultProvince(RuntimeEnvironment.getApplication()))
                .putExtra("requestCode", 2200)
                .setFlags(2222);
        // Clicks row 0 of the place list, which is the first city of the default province passed
        // in.
        CityDetailActivity cities = Robolectric.buildActivity(CityDetailActivity.class, intent).setup().get();
        PlaceTestRows.click(cities.findViewById(R.id.place_listview), 0);
        Intent toDistricts = shadowOf(cities).getNextStartedActivityForResult().intent;
        assertEquals(AreaDetailActivity.class.getName(), toDistricts.getComponent().getClassName());

        AreaDetailActivity districts = Robolectric.buildActivity(AreaDetailActivity.class, toDistricts).setup().get();
        RecyclerView list = districts.findViewById(R.id.place_listview);
        assertEquals("荔湾区", ((TextView) PlaceTestRows.row(list, 0)).getText().toString()); // the city itself is left out
        PlaceTestRows.click(list, 0);
        Intent toSettings = shadowOf(districts).getNextStartedActivityForResult().intent;
        assertEquals(ShortcutsNotificationSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        // The settings screen receives the district's own code and a name made of the city and
        // district joined by a hyphen.
        assertEquals(440103, toSettings.getIntExtra("areaCode", 0));
        assertEquals("广州市-荔湾区", toSettings.getStringExtra("areaName"));

        // the settings' answer goes up unchanged to the alert settings list
        Intent saved = new Intent().putExtra("areaCode", 440103);
        // Each screen's result is delivered by hand. Code 2202 reaches the district screen, and
        // whatever that screen then set is passed on to the city screen.
        shadowOf(districts).receiveResult(toSettings, 2202, saved);
        shadowOf(cities).receiveResult(toDistricts, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        assertEquals(2202, shadowOf(cities).getResultCode());
        assertEquals(440103, shadowOf(cities).getResultIntent().getIntExtra("areaCode", 0));
    }

    // opened as the place search opens it
    private static CityDetailActivity open(Province province) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDetailActivity.class)
                .putExtra("province", province).putExtra("requestCode", 1100);
        return Robolectric.buildActivity(CityDetailActivity.class, intent).setup().get();
    }

    // picks the first match of the query, then empties the box, which shows the history again
    private static Intent searchAndPick(CityDetailActivity cities, String query) {
        // Sets the query without submitting it, which fills the search_result list whose first row
        // is then clicked.
        cities.searchView.setQuery(query, false);
        PlaceTestRows.click((RecyclerView) cities.findViewById(R.id.search_result), 0);
        cities.searchView.setQuery("", false);
        // The pick's start is still queued, so taking the next intent after the box is cleared
        // still returns the intent the pick started.
        return shadowOf(cities).getNextStartedActivityForResult().intent;
    }

    /**
     * Clicks a history cell built through the adapter and returns the intent that was started for
     * a result.
     */
    private static Intent tapHistory(CityDetailActivity cities, int position) {
        GridView grid = cities.findViewById(R.id.gv_search_history);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(cities).getNextStartedActivityForResult().intent;
    }

    @Test
    public void searchPickIsKeptInTheHistoryWhoseEntryOpensItsCityAndHistoryCanBeCleared() {
        CityDetailActivity cities = open(XmlDataParser.findDefaultProvince(RuntimeEnvironment.getApplication()));
        searchAndPick(cities, "天河");
        // One pick gives one entry ending in a comma, with city and district joined by a hyphen.
        assertEquals("广州市-天河区,", SpUtils.getString("history", cities));

        Intent toDistricts = tapHistory(cities, 0);
        // A history entry for a city district opens AreaListActivity with its City, not the
        // district itself.
        assertEquals(AreaListActivity.class.getName(), toDistricts.getComponent().getClassName());
        assertEquals("广州市", ((City) toDistricts.getSerializableExtra("city")).getCityName());

        cities.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, cities.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void municipalityDistrictPickIsKeptInTheHistoryUnderItsName() {
        Province beijing = null;
        // Looks up the province with id 110000 in the parsed list; beijing stays null if no
        // province matches.
        for (Province province : XmlDataParser.getProvinceList(RuntimeEnvironment.getApplication())) {
            if (province.getProvinceId() == 110000) beijing = province;
        }
        CityDetailActivity districts = open(beijing);
        searchAndPick(districts, "东城");
        // For this province the entry holds only the district name, and its cell opens the
        // district with the district's own area id.
        assertEquals("东城区,", SpUtils.getString("history", districts));

        Intent toDistrict = tapHistory(districts, 0);
        assertEquals(110101, ((Area) toDistrict.getSerializableExtra("area")).getAreaId());
    }
}
