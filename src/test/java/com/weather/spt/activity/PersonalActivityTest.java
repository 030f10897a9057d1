/*
 * Exercises the personal centre of a signed-in user against the stub server. It covers showing the
 * profile, logging out, a token that a later login has replaced, binding and unbinding WeChat, and
 * clearing the cache. Each test signs in its own mobile number through TestAccounts, so accounts
 * on the server do not clash between tests. setUp points the "wechat.server" system property at
 * the stub server and clears AppState.currentUser. The static helpers text, confirmDialog and
 * openLoaded are also used by PersonalEditActivityTest.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import co.dorvevio.tingkeling.wxapi.WXEntryActivityTest;
import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;
import com.weather.spt.util.SpUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        System.setProperty("wechat.server", TestServer.url());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppState.currentUser = null;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recently shown dialog, so the caller must have opened
     * that dialog first.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the personal centre of the signed-in user and waits until it shows the user. */
    static PersonalActivity openLoaded(String mobile) throws Exception {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The shown mobile number is the signal that user data has loaded; callers read other
        // fields only after this.
        TestServer.await(() -> mobile.equals(text(activity, R.id.user_mobile)));
        return activity;
    }

    @Test
    public void showsUserAndLogsOut() throws Exception {
        // The token is kept so the server can be asked about it again after logout.
        String token = TestAccounts.signIn(app, "13800000041").get("token").getAsString();
        PersonalActivity activity = openLoaded("13800000041");
        assertEquals("13800000041", text(activity, R.id.username_textview));
        assertEquals("未设置", text(activity, R.id.user_email));
        assertEquals(activity.getString(R.string.no_binding_wechat), text(activity, R.id.user_weChat));

        activity.findViewById(R.id.exit).performClick();
        confirmDialog();
        // Logout finishes the activity; the checks after it show that the stored token, the
        // isLogin flag and the cached user are all cleared.
        TestServer.await(() -> activity.isFinishing());
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtils.getString("token", app));
        assertFalse(SpUtils.getBoolean("isLogin", true, app));
        assertNull(AppState.currentUser);
        // The old token is also sent to the server, whose reply must carry status 101, so the
        // logout is checked beyond local storage.
        assertEquals(101, TestAccounts.post("account/user?mobile=13800000041&token=" + token, "{}").get("status").getAsInt());
    }

    @Test
    public void expiredTokenSendsUserBackToLogin() throws Exception {
        TestAccounts.signIn(app, "13800000042");
        // A second login for the same number replaces the first sign-in's token, so the centre's
        // first load meets a token the server rejects.
        TestAccounts.login("13800000042", "secret1");
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TestServer.await(() -> activity.isFinishing());
        assertEquals("Token已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The centre then finishes, starts LoginActivity and drops the stored token.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtils.getString("token", app));
    }

    @Test
    public void bindsAndUnbindsWeChat() throws Exception {
        TestAccounts.signIn(app, "13800000043");
        // The centre is opened once before the WeChat round trip that WXEntryActivityTest.transit
        // drives with a canned reply.
        openLoaded("13800000043");
        WXEntryActivityTest.transit(WXEntryActivityTest.weChatReplies("zhao.1", true));

        // A second centre is opened to read the bound state as reloaded.
        PersonalActivity activity = openLoaded("13800000043");
        assertEquals(activity.getString(R.string.has_binding_wechat), text(activity, R.id.user_weChat));
        activity.findViewById(R.id.btn_weChat_binding).performClick();
        confirmDialog();
        // After the unbind is confirmed, the label must return to the unbound text.
        TestServer.await(() -> activity.getString(R.string.no_binding_wechat).equals(text(activity, R.id.user_weChat)));
        String token = SpUtils.getString("token", app);
        // The server's own record is checked too; after unbinding, its bindStatus must read "1".
        assertEquals("1", TestAccounts.post("account/user?mobile=13800000043&token=" + token, "{}")
                .getAsJsonObject("user_info").get("bindStatus").getAsString());
    }

    @Test
    public void clearsCache() throws Exception {
        TestAccounts.signIn(app, "13800000044");
        PersonalActivity activity = openLoaded("13800000044");
        File cached = new File(app.getCacheDir(), "old.tmp");
        // A file in the cache directory gives the clear something to delete.
        cached.createNewFile();
        activity.findViewById(R.id.clear_cahce).performClick();
        confirmDialog();
        // The toast marks the end of the clear, so the file is checked only after it appears.
        TestServer.await(() -> "缓存已清除！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }
}
