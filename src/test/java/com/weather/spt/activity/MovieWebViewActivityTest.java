/*
 * Checks the video web page screen under Robolectric. Each test opens it with a title and the
 * science-video address, then calls its chrome client directly, as the WebView would, and checks
 * how the screen reacts. One test plays a custom video view in full screen and leaves with Back.
 * One routes an image picked in a chooser back to the page's callback. One reads the WebView's
 * mixed-content setting. TestServer.url() is called before each build, so the stub server exists
 * before the activity loads its address.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MovieWebViewActivityTest {

    /**
     * setup() runs create, start and resume, so the WebView and the chrome client exist by the
     * time a test uses them.
     */
    private MovieWebViewActivity open() {
        TestServer.url();
        Intent intent = new Intent().putExtra("title", "科普视频").putExtra("url", ApiUrls.SCIENCE_VIDEO_URL);
        return Robolectric.buildActivity(MovieWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void videoGoesFullScreenAndBackLeavesIt() {
        MovieWebViewActivity movie = open();
        // The page must load the address passed in the "url" extra; the shadow WebView only
        // records the last loaded URL and fetches nothing.
        assertEquals(ApiUrls.SCIENCE_VIDEO_URL, shadowOf(movie.webView).getLastLoadedUrl());

        View video = new View(movie);
        // A one-element array lets the anonymous callback record that it ran, because a captured
        // local must be effectively final.
        final boolean[] hidden = {false};
        // Calling onShowCustomView acts as the WebView asking to show a video full screen.
        movie.chromeClient.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, movie.getRequestedOrientation());
        assertEquals(View.INVISIBLE, movie.webView.getVisibility());
        assertEquals(View.VISIBLE, movie.getFullScreenContainer().getVisibility());
        // The video view must actually be placed inside the full-screen container, not just shown
        // somewhere.
        assertEquals(movie.getFullScreenContainer(), video.getParent());

        // A true return means Back was used to leave full screen; the next checks show the
        // callback ran, portrait came back and the activity kept running.
        assertTrue(movie.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, movie.getRequestedOrientation());
        assertEquals(View.VISIBLE, movie.webView.getVisibility());
        assertEquals(View.GONE, movie.getFullScreenContainer().getVisibility());
        assertFalse(movie.isFinishing());
    }

    @Test
    public void pickedImageIsHandedToThePage() {
        MovieWebViewActivity movie = open();
        // The same one-element array trick holds the Uri array handed to the page.
        final Uri[][] chosen = {null};
        movie.chromeClient.onShowFileChooser(movie.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);

        // The chooser is started for a result, and the recorded request is needed to deliver that
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(movie).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // RESULT_OK with the image as data acts as the user's pick; the page callback must receive
        // it as a one-element array.
        shadowOf(movie).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void securePagesLoadNoPlainHttpContent() {
        MovieWebViewActivity movie = open();
        // MIXED_CONTENT_NEVER_ALLOW means a page loaded over https may not pull in http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, movie.webView.getSettings().getMixedContentMode());
    }
}
