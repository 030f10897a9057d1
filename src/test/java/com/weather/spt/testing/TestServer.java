package com.weather.spt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stub server once per test JVM on the port of the weather.server setting, which the build points at a
 * free port of this machine for every test, so that the app's ApiUrls reads the same address whenever it loads.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized String url() {
        String url = System.getProperty("weather.server");
        if (System.getProperty("weather.server.started") == null) {
            try {
                new StubServer(java.net.URI.create(url).getPort()).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("weather.server.started", "true");
        }
        return url;
    }

    /** The last SMS code the server logged for the mobile, as a user reads it from the message. */
    public static String smsCode(String mobile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.log", "target/stub-server.log")),
                StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("SMS to " + mobile + ": ")) {
                return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no SMS code logged for " + mobile);
    }

    /** Runs the main looper until the condition holds, while background requests finish; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
