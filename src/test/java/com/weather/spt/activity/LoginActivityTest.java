/*
 * Runs the login screen against the test server with the phone-state permission granted. A good
 * login stores the session values, sets AppState.authToken and opens the personal centre. Empty or
 * malformed input is refused on the screen, and a wrong password is refused by the server.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import co.weather.app.R;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.url();
        // The permission is granted before the activity is built, so the screen starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses confirm. The checks and the request all come from that click.
     */
    private void logIn(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.mobile_EditText)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password_EditText)).setText(password);
        activity.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void logsInAndOpensPersonalCentre() throws Exception {
        TestAccounts.register("13800000011", "secret1");
        logIn("13800000011", "secret1");
        TestServer.await(() -> activity.isFinishing());

        assertTrue(SpUtils.getBoolean("isLogin", false, activity));
        assertEquals("13800000011", SpUtils.getString("mobile", activity));
        assertNotNull(SpUtils.getString("token", activity));
        // authToken joins the stored token, userId and clientId with "&" between them, in that
        // order.
        assertEquals(SpUtils.getString("token", activity) + "&" + SpUtils.getString("userId", activity) + "&"
                + SpUtils.getString("clientId", activity), AppState.authToken);
        assertNotNull(SpUtils.getString("HomeAndSchoolBean", activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusesEmptyMalformedAndWrongInput() throws Exception {
        // The three checks that follow are read without waiting, so these refusals happen on the
        // screen before any request. An empty field sets an error on the field itself, while the
        // malformed 7-digit number shows a toast.
        logIn("", "secret1");
        assertEquals(activity.getString(R.string.account_nonull),
                ((EditText) activity.findViewById(R.id.mobile_EditText)).getError().toString());
        logIn("1380000", "secret1");
        assertEquals(activity.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
        logIn("13800000012", "");
        assertEquals(activity.getString(R.string.pws_nonull),
                ((EditText) activity.findViewById(R.id.password_EditText)).getError().toString());

        // With a registered account, only the password is wrong, and the screen stays open.
        TestAccounts.register("13800000012", "secret1");
        logIn("13800000012", "secret9");
        TestServer.await(() -> activity.getString(R.string.login_error1).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }
}
