/*
 * Taps the welcome screen's textView, then waits until the newest dialog's message contains the
 * expected update text, idling the main looper so that a reply from a background request can
 * arrive.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void tapChecksForUpdateAndShowsTheNewVersionsText() throws Exception {
        // Called only to start the stub server, once per JVM, before the activity is built; the
        // returned URL is not used.
        TestServer.url();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.textView).performClick();
        TestServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("新增雷达回波动画");
        });
    }
}
