/*
 * Runs the forgotten-password screen against the test server, reached with the mobile number
 * passed as the "phoneNumber" extra. One test resets a password with the SMS code, one is refused
 * on an unknown number and a wrong code, and one fails with the server down, after which the form
 * can be sent again.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import co.weather.app.R;

import com.weather.spt.testing.TestAccounts;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
    }

    /**
     * Each test builds a new screen for its own number, so the server accounts do not collide.
     */
    private ForgetPasswordActivity open(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("phoneNumber", mobile);
        return Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills the code and the new password, then presses confirm. Any field check or request
     * follows from that one click.
     */
    private void submit(ForgetPasswordActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.verification_code_EditText)).setText(code);
        ((EditText) activity.findViewById(R.id.password_EditText)).setText(password);
        activity.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        TestAccounts.register("13800000021", "oldpass1");
        ForgetPasswordActivity activity = open("13800000021");
        activity.findViewById(R.id.get_vcode).performClick();
        // The code is read only after the send-success toast, so it exists on the server by then.
        TestServer.await(() -> activity.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        submit(activity, TestServer.smsCode("13800000021"), "newpass1");
        TestServer.await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        // The login status tells the two passwords apart: 0 for the new password and 100 for the
        // old one, which is now refused.
        assertEquals(0, TestAccounts.login("13800000021", "newpass1").get("status").getAsInt());
        assertEquals(100, TestAccounts.login("13800000021", "oldpass1").get("status").getAsInt());
    }

    @Test
    public void refusesUnknownMobileAndWrongCode() throws Exception {
        ForgetPasswordActivity activity = open("13800000022");
        activity.findViewById(R.id.get_vcode).performClick();
        // The number is not registered yet, so asking for a code is refused.
        TestServer.await(() -> activity.getString(R.string.not_moble_number).equals(ShadowToast.getTextOfLatestToast()));

        // The number is registered only after the code request, so the submit is refused for the
        // wrong code and not for an unknown number.
        TestAccounts.register("13800000022", "oldpass1");
        submit(activity, "123456x", "newpass1");
        TestServer.await(() -> activity.getString(R.string.code_error).equals(ShadowToast.getTextOfLatestToast()));
        // The old password still logs in, because a refused reset leaves the account unchanged.
        assertEquals(0, TestAccounts.login("13800000022", "oldpass1").get("status").getAsInt());
    }

    @Test
    public void failedResetCanBeSentAgain() throws Exception {
        TestAccounts.register("13800000023", "oldpass1");
        ForgetPasswordActivity activity = open("13800000023");
        // The block returns null because serverDown takes a value-returning lambda. The submit and
        // the failure toast both happen while the server is unreachable.
        RegisterActivityTest.serverDown(() -> {
            submit(activity, "123456", "newpass1");
            TestServer.await(() -> activity.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // After the failure the spinner is hidden and confirm can be clicked again, so the user
        // can resend.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progressbar).getVisibility());
        assertTrue(activity.findViewById(R.id.bt_confirm).isClickable());
    }
}
