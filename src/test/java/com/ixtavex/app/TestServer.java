package com.ixtavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import server.StubServer;

/**
 * Test support: the stand-in server on the loopback port that the build reserved (the app's
 * "ixtavex.server" setting points there), and a wait for the app's network replies.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server once per test JVM and returns it. */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(Integer.parseInt(System.getProperty("stub.server.port")),
                        new File(System.getProperty("stub.server.data")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run (at most 10 s). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
