/*
 * Drives the registration screen against the stub test server. A number is typed and a code
 * requested, then smsCode reads back the code the server issued and it is submitted with a
 * password. The toasts, field errors and finishing state are then checked. serverDown lets a test
 * run its steps with every API call refused.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import co.weather.app.R;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.testing.TestServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        // The returned URL is discarded; the call is made for what it sets up before the activity
        // is built.
        TestServer.url();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /** Runs the steps with the app's server out of reach (a refused connection), then brings it back. */
    static void serverDown(Callable<Void> steps) throws Exception {
        // The static field is reached by reflection; passing null as the target to set works only
        // because the field is static.
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Retrofit server = ApiClient.getRetrofit();
        // Port 1 on the loopback address refuses connections, so every API call fails fast, while
        // the copy made by newBuilder keeps the rest of the Retrofit configuration.
        client.set(null, server.newBuilder().baseUrl("http://127.0.0.1:1/").build());
        try {
            steps.call();
        } finally {
            // Restored in finally so that an assertion failing inside steps cannot leave later
            // tests with the broken server.
            client.set(null, server);
        }
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void requestCode(String mobile) throws Exception {
        field(R.id.mobile_EditText).setText(mobile);
        activity.findViewById(R.id.get_vcode).performClick();
        // Waiting for the success toast makes sure the server has issued a code before smsCode
        // reads it.
        TestServer.await(() -> activity.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void submit(String code, String password) {
        field(R.id.verification_code_EditText).setText(code);
        field(R.id.password_EditText).setText(password);
        activity.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void registersWithSmsCodeOnceOnly() throws Exception {
        requestCode("13800000001");
        submit(TestServer.smsCode("13800000001"), "secret1");
        TestServer.await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // The first activity is finishing, so a fresh one is built to try the same number a second
        // time.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        requestCode("13800000001");
        submit(TestServer.smsCode("13800000001"), "secret2");
        TestServer.await(() -> activity.getString(R.string.already).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(R.id.mobile_EditText).getText().toString());
    }

    @Test
    public void refusesEmptyOrMalformedInput() {
        // These checks read each error right after the click, with no waiting, so validation
        // happens on the click itself.
        activity.findViewById(R.id.get_vcode).performClick();
        assertEquals(activity.getString(R.string.mobile_nonull), field(R.id.mobile_EditText).getError().toString());
        field(R.id.mobile_EditText).setText("12345");
        activity.findViewById(R.id.get_vcode).performClick();
        assertEquals(activity.getString(R.string.mobile_error), field(R.id.mobile_EditText).getError().toString());

        // With a valid number set, each submit trips the next check in turn: empty code, empty
        // password, then the five-character password with pws_notlength.
        field(R.id.mobile_EditText).setText("13800000002");
        submit("", "secret1");
        assertEquals(activity.getString(R.string.vcode_nonull), field(R.id.verification_code_EditText).getError().toString());
        submit("123456", "");
        assertEquals(activity.getString(R.string.pws_nonull), field(R.id.password_EditText).getError().toString());
        submit("123456", "12345");
        assertEquals(activity.getString(R.string.pws_notlength), field(R.id.password_EditText).getError().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        requestCode("13800000003");
        // "wrong" never matches the issued code, so the screen must stay open after the code_error
        // toast.
        submit("wrong", "secret1");
        TestServer.await(() -> activity.getString(R.string.code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void failedRequestsCanBeSentAgain() throws Exception {
        field(R.id.mobile_EditText).setText("13800000004");
        // Both requests fail on the refused port, and each must leave its button usable again: the
        // code button after the failure toast, and confirm once the progress bar is gone.
        serverDown(() -> {
            activity.findViewById(R.id.get_vcode).performClick();
            TestServer.await(() -> activity.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.findViewById(R.id.get_vcode).isClickable());
            submit("123456", "secret1");
            TestServer.await(() -> activity.findViewById(R.id.loading_progressbar).getVisibility() == View.GONE);
            return null;
        });
        assertTrue(activity.findViewById(R.id.bt_confirm).isClickable());
    }
}
