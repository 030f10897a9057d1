/*
 * Robolectric tests of the WeChat sign-in path against a local test server. weChatReplies feeds a
 * successful WeChat reply to WXEntryActivity and checks that it opens TransitActivity; transit
 * runs that screen and returns the screen it starts next. The test chains these helpers for a new
 * user, who must bind a phone number, and then signs in again after the session keys are cleared.
 */
package co.dorvevio.tingkeling.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import co.weather.app.R;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weather.spt.activity.BindingMobileActivity;
import com.weather.spt.activity.PersonalActivity;
import com.weather.spt.activity.TransitActivity;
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
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        // The server address is set before any activity is built, so the sign-in requests go to
        // the test server.
        System.setProperty("wechat.server", TestServer.url());
        // The phone-state permission is granted up front, so any screen that checks for it finds
        // it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** WeChat's reply to the sign-in request reaches the entry screen; returns the screen it opens next. */
    public static Intent weChatReplies(String code, boolean bindToSignedInUser) throws Exception {
        // isLoginAuth is static, so it is set before the entry screen is built, and its value
        // stays for any later test in the same process.
        WXEntryActivity.isLoginAuth = bindToSignedInUser;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code, so the reply is handled as a granted
        // sign-in.
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        Intent[] next = new Intent[1];
        // The started screen is kept in a one-element array because a lambda cannot assign a local
        // variable; the wait ends once the entry screen has started any activity.
        TestServer.await(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(TransitActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static Intent transit(Intent intent) throws Exception {
        Activity transit = Robolectric.buildActivity(TransitActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(transit).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newWeChatUserBindsPhoneThenSignsIn() throws Exception {
        // The first code belongs to a user with no bound phone, so the transit screen is expected
        // to lead to phone binding.
        Intent next = transit(weChatReplies("wang.1", false));
        assertEquals(BindingMobileActivity.class.getName(), next.getComponent().getClassName());

        BindingMobileActivity binding = Robolectric.buildActivity(BindingMobileActivity.class, next).setup().get();
        ((EditText) binding.findViewById(R.id.mobile_EditText)).setText("13800000031");
        binding.findViewById(R.id.get_vcode).performClick();
        // The SMS code is read from the server only after the success toast, which shows that the
        // code has been sent.
        TestServer.await(() -> binding.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) binding.findViewById(R.id.verification_code_EditText)).setText(TestServer.smsCode("13800000031"));
        binding.findViewById(R.id.bt_confirm).performClick();
        // The binding screen finishes once the bind has succeeded; only then are the stored mobile
        // and the next screen checked.
        TestServer.await(() -> binding.isFinishing());
        assertEquals("13800000031", SpUtils.getString("mobile", binding));
        assertEquals(PersonalActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());

        // Clearing the session keys works as a sign-out while the WeChat binding stays on the
        // server.
        SpUtils.remove(binding, "token", "mobile", "userId");
        // Signing in again with a new code is expected to skip binding, go straight to the
        // personal screen, and store the bound mobile and a new non-empty token.
        next = transit(weChatReplies("wang.2", false));
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000031", SpUtils.getString("mobile", binding));
        assertTrue(SpUtils.getString("token", binding).length() > 0);
    }
}
