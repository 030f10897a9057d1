/*
 * Drives ChildEditActivity against the stub server for a signed-in test account and reads the
 * server's home-and-school record after each step. The add, edit and delete screens differ only by
 * operType. Each step waits for the screen to finish, then checks both the server's children array
 * and the shared AppState copy. Address and photo picks are answered with receiveResult instead of
 * running the picker screens.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import co.weather.app.R;

import com.google.gson.JsonArray;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.ChildrenBean;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChildEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.url();
        // Empties the shared children list, so each test starts with no children whatever an
        // earlier test added.
        AppState.userHomeAndSchool.getData().setChildren(new ArrayList<ChildrenBean>());
    }

    /**
     * Only operType changes between opens; areaType 300 and chlidNo 1 are the same for every
     * screen opened here.
     */
    private ChildEditActivity open(int operType) {
        Intent intent = new Intent(app, ChildEditActivity.class)
                .putExtra("areaType", 300).putExtra("chlidNo", 1).putExtra("operType", operType);
        return Robolectric.buildActivity(ChildEditActivity.class, intent).setup().get();
    }

    /**
     * Posts to user/homeschool with the user id and token from preferences, so assertions see what
     * the server stored rather than what the screen holds.
     */
    private JsonArray serverChildren() throws Exception {
        return TestAccounts.post("user/homeschool?user_id=" + SpUtils.getString("userId", app) + "&token="
                + SpUtils.getString("token", app), "{}").getAsJsonObject("data").getAsJsonArray("children");
    }

    private ChildEditActivity addChild() throws Exception {
        ChildEditActivity add = open(1105);
        ((EditText) add.findViewById(R.id.child_name_et)).setText("小红");
        add.findViewById(R.id.child_edit_address).performClick();
        Intent poiSearch = shadowOf(add).getNextStartedActivity();
        assertEquals(TXPoiKeywordSearchActivity.class.getName(), poiSearch.getComponent().getClassName());
        // Hands back an address as the POI search screen would; its two coordinates later appear
        // on the server joined as "113.30,23.10".
        shadowOf(add).receiveResult(poiSearch, Activity.RESULT_OK, new Intent().putExtra("address",
                new TXPoiAddressBean("113.30", "23.10", "中山大学(南校区)", "440105", "广东省", "广州市", "海珠区", "新港西路135号")));
        add.findViewById(R.id.bt_confirm).performClick();
        TestServer.await(() -> add.isFinishing());
        return add;
    }

    @Test
    public void addsEditsAndDeletesChild() throws Exception {
        TestAccounts.signIn(app, "13800000061");
        ChildEditActivity add = addChild();
        assertEquals(1105, shadowOf(add).getResultIntent().getIntExtra("operType", 0));
        assertEquals("中山大学(南校区)", serverChildren().get(0).getAsJsonObject().get("child_school").getAsString());
        assertEquals("113.30,23.10", serverChildren().get(0).getAsJsonObject().get("school_lnglat").getAsString());

        ChildEditActivity edit = open(1106);
        EditText name = (EditText) edit.findViewById(R.id.child_name_et);
        assertEquals("小红", name.getText().toString());
        name.setText("小兰");
        EditText school = (EditText) edit.findViewById(R.id.child_edit_school);
        // Angle brackets make the school name fail validation and set the field error; the
        // full-width parentheses used next are accepted.
        school.setText("中山大学<南校区>");
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals(edit.getString(R.string.school_error), school.getError().toString());
        school.setText("中山大学（南校区）");
        edit.findViewById(R.id.bt_confirm).performClick();
        TestServer.await(() -> edit.isFinishing());
        // There is still one child after the edit, so editing updated the existing entry rather
        // than adding another.
        assertEquals(1, serverChildren().size());
        assertEquals("小兰", serverChildren().get(0).getAsJsonObject().get("child_name").getAsString());

        ChildEditActivity delete = open(1106);
        delete.findViewById(R.id.child_edit_delete).performClick();
        // The shared confirmDialog helper accepts the delete prompt; the delete screen then
        // reports operType 1107 in its result.
        PersonalActivityTest.confirmDialog();
        TestServer.await(() -> delete.isFinishing());
        assertEquals(1107, shadowOf(delete).getResultIntent().getIntExtra("operType", 0));
        assertEquals(0, serverChildren().size());
        assertTrue(AppState.userHomeAndSchool.getData().getChildren().isEmpty());
    }

    @Test
    public void uploadsChildPhoto() throws Exception {
        TestAccounts.signIn(app, "13800000062");
        addChild();
        ChildEditActivity edit = open(1106);
        edit.findViewById(R.id.change_child_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // Once the image URI comes back, the screen starts a further activity. That activity is
        // answered with a 20x20 bitmap under "data", and uploading it sets childLogo.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        TestServer.await(() -> edit.childLogo != null);
        // The logo string must be the same in three places: the activity field, the server record
        // and AppState.
        assertEquals(edit.childLogo, serverChildren().get(0).getAsJsonObject().get("child_logo").getAsString());
        assertEquals(edit.childLogo, AppState.userHomeAndSchool.getData().getChildren().get(0).getChild_logo());
    }
}
