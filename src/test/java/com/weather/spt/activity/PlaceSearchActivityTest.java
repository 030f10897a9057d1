/*
 * Tests place picking in three ways: browsing the province, city and district screens, typing a
 * name into the search box, and choosing from the search history. The chosen district comes back
 * as a City in the "areaResult" extra with result code 1101, and its name is appended to the
 * "history" preference as a comma-ended entry. Robolectric does not pass a child screen's result
 * to its parent, so the test forwards each result code and intent by hand. open() waits for the
 * province list's adapter, because places are read in the background.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.bean.City;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchActivityTest {

    private PlaceSearchActivity open() throws Exception {
        PlaceSearchActivity activity = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        RecyclerView provinces = activity.findViewById(R.id.place_recyclerView);
        TestServer.await(() -> provinces.getAdapter() != null);
        return activity;
    }

    /**
     * Checks that the screen finished with code 1101 and returns the City it passed back; it fails
     * if the screen has not finished.
     */
    private static City pick(PlaceSearchActivity activity) {
        assertEquals(1101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return (City) shadowOf(activity).getResultIntent().getSerializableExtra("areaResult");
    }

    @Test
    public void provinceThenCityThenDistrictComesBackToTheCaller() throws Exception {
        PlaceSearchActivity search = open();
        RecyclerView provinces = search.findViewById(R.id.place_recyclerView);
        assertEquals("广东省", ((TextView) PlaceTestRows.row(provinces, 0)).getText().toString());
        PlaceTestRows.click(provinces, 0);
        // Tapping a province starts the city screen for a result, and that intent is used to build
        // the city screen directly.
        Intent toCities = shadowOf(search).getNextStartedActivityForResult().intent;

        CityDetailActivity cities = Robolectric.buildActivity(CityDetailActivity.class, toCities).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.place_listview);
        // The city screen lists 21 entries for this province, with 广州市 first.
        assertEquals(21, cityList.getAdapter().getItemCount());
        assertEquals("广州市", ((TextView) PlaceTestRows.row(cityList, 0)).getText().toString());
        PlaceTestRows.click(cityList, 0);
        Intent toDistricts = shadowOf(cities).getNextStartedActivityForResult().intent;

        AreaListActivity districts = Robolectric.buildActivity(AreaListActivity.class, toDistricts).setup().get();
        RecyclerView districtList = districts.findViewById(R.id.place_listview);
        // 天河区 is the fifth district row, at index 4.
        assertEquals("天河区", ((TextView) PlaceTestRows.row(districtList, 4)).getText().toString());
        PlaceTestRows.click(districtList, 4);

        // each screen hands the pick up to the one that opened it
        shadowOf(cities).receiveResult(toDistricts, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        shadowOf(search).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        City city = pick(search);
        // The district's code, 440106, and its name both survive the two hand-offs.
        assertEquals(440106, city.getArea().getAreaId());
        assertEquals("天河区", city.getArea().getAreaName());
        // the picked city is kept in the history
        assertEquals("广州市,", SpUtils.getString("history", search));
    }

    @Test
    public void typingANameShowsTheMatchingPlacesOnly() throws Exception {
        PlaceSearchActivity search = open();
        RecyclerView results = search.findViewById(R.id.search_result);

        search.searchView.setQuery("无此地名", false);
        // Idling the main looper runs the query listener's work before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, results.getVisibility());

        search.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty query hides the results, just as a name with no match does.
        assertEquals(View.GONE, results.getVisibility());

        search.searchView.setQuery("天河", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        // Exactly one place matches "天河".
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("天河区", ((TextView) PlaceTestRows.row(results, 0).findViewById(R.id.item_place_detail)).getText().toString());

        PlaceTestRows.click(results, 0);
        assertEquals(440106, pick(search).getArea().getAreaId());
        // A place picked from search is stored as "city-district," in history, while the browsing
        // pick above stored just "广州市,".
        assertEquals("广州市-天河区,", SpUtils.getString("history", search));
    }

    @Test
    public void nameTypedBeforeThePlacesAreReadIsSearchedOnceTheyAre() throws Exception {
        // typed as soon as the box is there, while the places are still being read
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class).create().get();
        // Only create() has run, so the query is set before the places are read, and the search
        // must run once they are.
        search.searchView.setQuery("天河", false);
        RecyclerView results = search.findViewById(R.id.search_result);
        TestServer.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    @Test
    public void historyEntryPicksItsPlaceAndHistoryCanBeCleared() throws Exception {
        PlaceSearchActivity search = open();
        // Two comma-ended entries give two history cells.
        SpUtils.putString("history", "广州市-天河区,深圳市,", search);
        search.loadHistory();
        View history = search.findViewById(R.id.ll_history);
        GridView grid = search.findViewById(R.id.gv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // Clearing hides the history block; the entries are then written again so a pick can be
        // tested.
        search.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, history.getVisibility());
        SpUtils.putString("history", "广州市-天河区,深圳市,", search);
        search.loadHistory();

        // The second cell, 深圳市, must pick area 440300.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(440300, pick(search).getArea().getAreaId());
    }
}
