package com.weather.spt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weather.spt.activity.MainActivity;
import com.weather.spt.activity.MainScreen;
import com.weather.spt.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app as Android starts it, with Robolectric as the host and the stub server as its back end:
 * WeatherApplication, then the launcher MainActivity (location granted); waits for the first weather page
 * to load and saves a picture of the screen as target/main-screen.png. A runner, not a test (surefire
 * leaves it out): mvn -o test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        System.out.println("stub server at " + TestServer.url());
        MainScreen screen = MainScreen.start(true);
        MainActivity activity = screen.activity;
        screen.awaitWeather();
        // A moment more for the page's pictures (background, icons) that load on their own threads.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/main-screen.png");
        try (FileOutputStream png = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen saved to " + out.getAbsolutePath());
        screen.close();
    }
}
