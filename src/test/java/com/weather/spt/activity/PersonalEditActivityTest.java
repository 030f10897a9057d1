/*
 * Tests the profile editor reached from the personal centre, against the stub server. It covers
 * saving nickname, sex, email, province and city; rejecting an empty nickname or a malformed
 * email; and replacing the avatar through an album pick and a crop. Each test signs in its own
 * number, opens the centre through PersonalActivityTest.openLoaded, taps a view there and builds
 * the editor from the intent the centre started, as the system would. Results are checked in the
 * editor's state and in the server's record, fetched with the stored token.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import co.weather.app.R;

import com.google.gson.JsonObject;
import com.weather.spt.app.AppState;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.url();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppState.currentUser = null;
    }

    /**
     * Clicking the view opens a popup; the item whose title matches exactly is chosen by calling
     * the popup's click listener directly. A missing title fails the test instead of passing
     * silently.
     */
    private static void pick(int viewId, Activity activity, String title) {
        activity.findViewById(viewId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Signs the number in and returns only once the centre shows it.
     */
    private PersonalActivity signedInPersonalCentre(String mobile) throws Exception {
        TestAccounts.signIn(app, mobile);
        return PersonalActivityTest.openLoaded(mobile);
    }

    /** The profile editor as a tap on the personal centre's view opens it. */
    private static PersonalEditActivity openEdit(PersonalActivity personal, int viewId) {
        personal.findViewById(viewId).performClick();
        // The intent the centre started is reused, so any extras it sets reach the editor.
        return Robolectric.buildActivity(PersonalEditActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
    }

    /**
     * Posts an empty JSON body with the mobile number and the currently stored token, and returns
     * the server's view of the user.
     */
    private static JsonObject serverUser(String mobile) throws Exception {
        return TestAccounts.post("account/user?mobile=" + mobile + "&token=" + SpUtils.getString("token",
                RuntimeEnvironment.getApplication()), "{}");
    }

    @Test
    public void editsProfileShownBackInPersonalCentre() throws Exception {
        PersonalActivity personal = signedInPersonalCentre("13800000051");
        PersonalEditActivity edit = openEdit(personal, R.id.edit);
        // The provinces load in the background; the short sleep and main-looper idle then let work
        // posted to the main thread run before any popup is opened.
        TestServer.await(() -> edit.provinces != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) edit.findViewById(R.id.username_et)).setText("小明");
        ((RadioButton) edit.findViewById(R.id.sex_female)).setChecked(true);
        ((EditText) edit.findViewById(R.id.user_email_et)).setText("ming@example.com");
        // The city menu depends on the chosen province, so the province is picked first.
        pick(R.id.user_province, edit, "广东省");
        pick(R.id.user_city, edit, "广州市");
        edit.findViewById(R.id.bt_confirm).performClick();
        // Saving finishes the editor and shows the success text.
        TestServer.await(() -> edit.isFinishing());
        assertEquals(edit.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());

        JsonObject info = serverUser("13800000051").getAsJsonObject("user_info");
        assertEquals("小明", info.get("nickname").getAsString());
        // Names are stored without the suffix shown in the menus: 广东省 is saved as 广东 and 广州市 as
        // 广州.
        assertEquals("广东", info.get("province").getAsString());
        assertEquals("广州", info.get("city").getAsString());
        assertEquals("女", info.get("sex").getAsString());
        // The centre is still open and must show the new values without being reopened.
        assertEquals("小明", PersonalActivityTest.text(personal, R.id.nickname));
        assertEquals("广州", PersonalActivityTest.text(personal, R.id.user_city));
        assertEquals("ming@example.com", PersonalActivityTest.text(personal, R.id.user_email));
    }

    @Test
    public void refusesEmptyNicknameAndBadEmail() throws Exception {
        PersonalActivity personal = signedInPersonalCentre("13800000053");
        PersonalEditActivity edit = openEdit(personal, R.id.edit);
        EditText nickname = (EditText) edit.findViewById(R.id.username_et);
        nickname.setText("");
        // An empty nickname sets an error right after the click; this check comes before the
        // provinces are awaited.
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals(edit.getString(R.string.nickname_nonull), nickname.getError().toString());
        TestServer.await(() -> edit.provinces != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        nickname.setText("小明");
        // Province and city are filled in so that the email is the only bad field on the second
        // confirm.
        pick(R.id.user_province, edit, "广东省");
        pick(R.id.user_city, edit, "广州市");
        EditText email = (EditText) edit.findViewById(R.id.user_email_et);
        email.setText("not-an-email");
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals(edit.getString(R.string.email_error), email.getError().toString());
    }

    @Test
    public void changesAvatar() throws Exception {
        PersonalActivity personal = signedInPersonalCentre("13800000052");
        PersonalEditActivity edit = openEdit(personal, R.id.user_pic);

        edit.findViewById(R.id.changer_userpic).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog opens the album; the next started activity is that request.
        choice.getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(edit).getNextStartedActivity();
        // The picked image's content URI goes back to the editor, which then starts a crop
        // request.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 20 by 20 bitmap in the "data" extra as the new avatar.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

        // Once photoChanged is set, the server's photo value must match the in-memory user and
        // appear in the saved UserBean string.
        TestServer.await(() -> edit.photoChanged);
        String photo = serverUser("13800000052").getAsJsonObject("user_info").get("photo").getAsString();
        assertEquals(photo, AppState.currentUser.getUser_info().getPhoto());
        assertTrue(SpUtils.getString("UserBean", app).contains(photo));
        // Back returns the new photo in the result's "photo" extra.
        edit.findViewById(R.id.back).performClick();
        assertEquals(photo, shadowOf(edit).getResultIntent().getStringExtra("photo"));
    }
}
