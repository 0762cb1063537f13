package com.ixtavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavex.app.uitls.SharePreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

    /**
     * Sends one API call straight to the server (not through the app) and returns the reply;
     * params are name, value pairs.
     */
    public static JsonObject call(String session, String... params) {
        FormBody.Builder form = new FormBody.Builder().add("session_id", session).add("language", "en").add("tenant", "1");
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(start().getBaseUrl() + "api.ashx").post(form.build()).build();
        try {
            return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers an account on the server (once per number and JVM) and keeps its session in the
     * app as a login does; returns the session.
     */
    public static String login(String mobile, String password) {
        JsonObject reply = call("", "method", "username.login", "mobile", mobile, "password", password, "client_type", "1");
        if (!"0".equals(reply.get("code").getAsString())) {
            call("", "method", "code.send", "mobile", mobile, "type", "2", "regions", "+86");
            reply = call("", "method", "user.register", "mobile", mobile, "password", password,
                    "verification_code", start().lastCode(mobile));
        }
        JsonObject data = reply.getAsJsonObject("data");
        SharePreUtil.setSessionId(data.get("session").getAsString());
        SharePreUtil.setUserId(data.get("user_id").getAsString());
        SharePreUtil.setUserName(data.get("user_name").getAsString());
        return data.get("session").getAsString();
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
