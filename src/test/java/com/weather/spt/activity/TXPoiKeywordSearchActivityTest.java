/*
 * Drives the keyword place search. Typing runs a search in the chosen city, the city can be
 * switched through a popup menu, and tapping a row returns the place as a TXPoiAddressBean in the
 * result intent. The second test signs in a stub user and opens the screen with areaType 200. The
 * picked place is then also saved as that user's home, both in AppState and on the server. setUp
 * clears the located city and the home list, so both tests start from the default city with no
 * home.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class TXPoiKeywordSearchActivityTest {

    @Before
    public void noLocatedCity() {
        AppState.currentCity = null; // the search then starts in 广州市, the default city
        UserHomeAndChildSchool.DataBean none = new UserHomeAndChildSchool.DataBean();
        none.setHome(new ArrayList<>());
        AppState.userHomeAndSchool.setData(none); // no home yet
    }

    private static RecyclerView search(TXPoiKeywordSearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_keyword)).setText(keyword);
        // The search runs through the main looper, so the looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.search_recyclerView);
    }

    private static TXPoiAddressBean picked(Activity activity) {
        // Fails unless the screen set RESULT_OK; the place comes back under the "address" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (TXPoiAddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address");
    }

    @Test
    public void keywordInTheChosenCityListsItsPlacesAndThePickComesBack() {
        TXPoiKeywordSearchActivity activity = Robolectric.buildActivity(TXPoiKeywordSearchActivity.class).setup().get();
        assertEquals(0, search(activity, "华强北").getAdapter().getItemCount()); // not in 广州市, the default city

        activity.findViewById(R.id.tv_choose_city).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The menu item at index 2 is the third city, which the next assertion expects to be 深圳市.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tv_choose_city)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.search_recyclerView);
        // Switching the city reruns the search for the keyword still in the field, and it now
        // finds one hit.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = PlaceTestRows.row(list, 0);
        assertEquals("华强北", ((TextView) row.findViewById(R.id.tv_detailAddress)).getText().toString());
        // The row's second line joins province, city and district with hyphens.
        assertEquals("广东省-深圳市-福田区", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.findViewById(R.id.ll_item_layout).performClick();
        TXPoiAddressBean place = picked(activity);
        assertEquals("华强北", place.getTitle());
        assertEquals("440304", place.getAdcode());
    }

    @Test
    public void aPlacePickedAsHomeIsSavedOnTheServer() throws Exception {
        String[] user = PlaceTestUser.user(RuntimeEnvironment.getApplication(), "13800000051");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TXPoiKeywordSearchActivity.class).putExtra("areaType", 200);
        TXPoiKeywordSearchActivity activity = Robolectric.buildActivity(TXPoiKeywordSearchActivity.class, intent).setup().get();
        PlaceTestRows.row(search(activity, "广州塔"), 0).findViewById(R.id.ll_item_layout).performClick();
        // The result is not set on the click itself here, so it is awaited before being read.
        TestServer.await(() -> shadowOf(activity).getResultIntent() != null);

        assertEquals("广州塔", picked(activity).getTitle());
        assertEquals("广州塔", AppState.userHomeAndSchool.getData().getHome().get(0).getHome_name());
        // The saved home's area code is read back through the stub server's API, so more than the
        // local copy is checked.
        assertEquals("440105", PlaceTestUser.home(user).get("home_areacode").getAsString());
    }
}
