/*
 * Drives the city manager as the main screen opens it. The helper open binds a real
 * CityManageService and passes one located city, and add goes through the add slot and the place
 * picker's result. The tests cover a local user adding, rejecting duplicates, selecting and
 * deleting cities, a signed-in user whose list is kept on the test server, and a server refusal
 * that restores the grid.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.bean.City;
import com.weather.spt.db.Area;
import com.weather.spt.service.CityManageService;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditPlaceActivityTest {

    /**
     * A single application context, used both to register the bound service and to build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestServer.url();
    }

    /** The manager as the main screen opens it, the located city 广州市 first, its city service bound. */
    private EditPlaceActivity open() throws Exception {
        // Robolectric does not bind real services on its own. The service is created here and its
        // binder is registered, so the activity's bindService gets this instance.
        CityManageService service = Robolectric.setupService(CityManageService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CityManageService.class), service.onBind(null));
        Area located = new Area();
        located.setAreaCode("440100");
        located.setName("广州市");
        ArrayList<Area> cityData = new ArrayList<>();
        cityData.add(located);
        // cityData holds one Area, the located city. The manager's pages are built around it.
        Intent intent = new Intent(app, EditPlaceActivity.class).putExtra("cityData", cityData);
        EditPlaceActivity activity = Robolectric.buildActivity(EditPlaceActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.place_gridview);
        // Before the grid counts, the manager must finish loading. With four items, positions 0 to
        // 2 hold entries and position 3 is the add slot. name(grid, 0) is used this way in the
        // first test.
        TestServer.await(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 4);
        return activity;
    }

    /** Taps the "add city" slot and answers the picker with a district. */
    private static void add(EditPlaceActivity activity, int areaId, String name) {
        GridView grid = activity.findViewById(R.id.place_gridview);
        // The add slot is always last. With 4 items it is position 3, and after one add it moves
        // to 4.
        int slot = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
        // The tap must start PlaceSearchActivity for a result. The picked City is then returned
        // under "areaResult" with request code 1101, the code this answer is sent with.
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceSearchActivity.class.getName(), toPicker.getComponent().getClassName());
        City city = new City();
        city.setAreaId(areaId);
        city.setAreaName(name);
        shadowOf(activity).receiveResult(toPicker, 1101, new Intent().putExtra("areaResult", city));
    }

    /**
     * A fresh item view is inflated for each call, so the text comes from the adapter's current
     * data.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_city_name)).getText().toString();
    }

    @Test
    public void localUserAddsACityOnceDeletesItAndOpensAPlace() throws Exception {
        EditPlaceActivity activity = open();
        GridView grid = activity.findViewById(R.id.place_gridview);
        assertEquals("家", name(grid, 0));

        // With 4 items, the new district lands at position 3 and pushes the add slot to 4. The
        // next add lands at 4, which makes 6 items.
        add(activity, 440106, "天河区");
        TestServer.await(() -> grid.getAdapter().getCount() == 5);
        assertEquals("天河区", name(grid, 3));
        add(activity, 310115, "浦东新区");
        TestServer.await(() -> grid.getAdapter().getCount() == 6);
        assertEquals("浦东新区", name(grid, 4));

        // A district already in the list is refused with a toast that starts with add_city_repeat.
        add(activity, 440106, "天河区");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.add_city_repeat)));
        // Area code 440100 is the located city passed in by open. Adding it again gives the other
        // message, add_city_repeat2, and the count stays at 6.
        add(activity, 440100, "广州市");
        assertEquals(activity.getString(R.string.add_city_repeat2), ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid.getAdapter().getCount());

        // a tap on the city goes back to the main screen on its page (the located page is 0)
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        // The choice is returned as a result, not by starting the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("selectCityView", 0));

        // Edit mode must be on before the delete icon on an item can be clicked. Deleting position
        // 3 drops the count from 6 to 5.
        activity.findViewById(R.id.edit).performClick();
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.city_delete_edit).performClick();
        TestServer.await(() -> grid.getAdapter().getCount() == 5);
    }

    @Test
    public void signedInUsersCitiesAreKeptOnTheServer() throws Exception {
        // open runs first, so the sign-in happens after the city service has started.
        EditPlaceActivity activity = open();
        // signed in after the city service started, as from the main screen's login
        String[] user = PlaceTestUser.user(app, "13800000052");
        GridView grid = activity.findViewById(R.id.place_gridview);

        add(activity, 440305, "南山区");
        TestServer.await(() -> grid.getAdapter().getCount() == 5);
        // The server's city list for this user now starts with the added area code.
        assertEquals("440305", PlaceTestUser.cities(user).get(0).getAsJsonObject().get("area_code").getAsString());

        activity.findViewById(R.id.edit).performClick();
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.city_delete_edit).performClick();
        // A delete by a signed-in user also reaches the server, whose list ends empty.
        TestServer.await(() -> grid.getAdapter().getCount() == 4);
        assertEquals(0, PlaceTestUser.cities(user).size());
    }

    @Test
    public void aCityTheServerRefusesGivesTheGridBackWithAMessage() throws Exception {
        EditPlaceActivity activity = open();
        String[] user = PlaceTestUser.user(app, "13800000059");
        // the same user signs in on another phone, so this phone's token has expired
        TestAccounts.login("13800000059", "secret1");
        GridView grid = activity.findViewById(R.id.place_gridview);

        add(activity, 440305, "南山区");
        // The test waits for the grid to be visible again after the refused request, then reads
        // the toast.
        TestServer.await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.get_city_error), ShadowToast.getTextOfLatestToast());
        // The grid is back at its 4 starting items, and the server holds no city for this user.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(0, PlaceTestUser.cities(user).size());
    }
}
