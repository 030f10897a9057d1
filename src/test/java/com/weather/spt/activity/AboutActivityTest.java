/*
 * Checks AboutActivity with the installed version forced to 2.5.3, code 25. A real update click
 * waits for the stub server's dialog offering 2.6.0. The other tests call UpdateCheckListener
 * directly, once with a same-version answer and once with a failure, and check the dialog text and
 * the toast.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import co.weather.app.R;

import com.google.gson.Gson;
import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About screen and the update check: the version shows; the check offers a newer version, or says the latest is installed. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity about;

    @Before
    public void open() {
        // The returned URL is unused; the call is made so the stub server is ready before the
        // activity is built.
        TestServer.url();
        // Sets the package info Robolectric holds for the app before setup() runs, so the version
        // shown and the version the update check compares against are both known values.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionName = "2.5.3";
        installed.versionCode = 25;
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheVersionAndOffersTheServersNewerOne() throws Exception {
        assertEquals("2.5.3",
                ((TextView) about.findViewById(R.id.app_version_name)).getText().toString());

        about.findViewById(R.id.update).performClick();
        // The dialog comes only after the server answers, so each step is guarded in turn: a
        // dialog exists, it has a message view, and that view's text names the server's version.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message(ShadowDialog.getLatestDialog()).contains("2.6.0"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionIsTheLatest() {
        // Version 25 equals the installed versionCode set in open(), so the listener answers with
        // the latest-version message instead of offering an update.
        new UpdateCheckListener(about).onSuccess(new Gson().fromJson("{\"version\":25}", UpdateInfo.class));
        assertEquals(about.getString(R.string.lastest_version), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void failureIsShown() {
        new UpdateCheckListener(about).onFailure();
        assertEquals(about.getString(R.string.check_update_failed), ShadowToast.getTextOfLatestToast());
    }
}
