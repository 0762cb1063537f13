/*
 * Calls HttpUtil.post directly against the test server and records what reaches each callback. One
 * test checks that a request carries the session stored by TestServer.login. Another checks that a
 * cached reply is returned while the device reports no network, and that a request without a
 * cached reply fails. A third checks that an HTTP error reaches callBackWhenFail. Each post is
 * followed by TestServer.settle, because the callbacks only run once the main looper is idled
 * after the reply.
 */
package com.ixtavex.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParser;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/** HttpUtil against the stand-in server: what it sends, what it caches, how it fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * Shared by all tests here; TestServer.login registers this number only once per JVM and
     * afterwards just logs in.
     */
    private static final String MOBILE = "13900013011";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    /** The last reply or failure of a call. */
    static class Result implements HttpUtil.HttpPostCallBack {
        String success;
        String fail;

        @Override
        public void callBackWhenSuccess(String result) {
            success = result;
        }

        @Override
        public void callBackWhenFail(String message) {
            fail = message;
        }
    }

    @Test
    public void theActionAndTheSessionReachTheServer() {
        String session = TestServer.login(MOBILE, "abc123");
        // The session argument is left empty; the upload is later found by a direct query made
        // with the login's session, which shows that HttpUtil sent the session stored by the
        // login.
        Result r = post(params("method", "template.upload", "template_name", "Sent by HttpUtil", "content", "[]"), "");
        assertEquals("0", code(r.success));
        assertTrue(TestServer.call(session, "method", "template.get", "is_public", "0").toString()
                .contains("Sent by HttpUtil"));
    }

    @Test
    public void aCachedReplyComesBackOffline() {
        String session = TestServer.login(MOBILE, "abc123");
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> list = params("method", "template.get", "is_public", "0", "page_no", "1");
        Result online = new Result();
        HttpUtil.post(app, "t", true, true, CacheKey.TEMPLATE_GET_PRIVATE_LIST, list, "", online);
        TestServer.settle();
        assertEquals("0", code(online.success));
        // Changes the server's list after the first reply was cached, so a fresh reply would
        // differ from the cached one.
        TestServer.call(session, "method", "template.upload", "template_name", "Made later", "content", "[]");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Makes the connectivity manager report a disconnected Wi-Fi network, so HttpUtil sees the
        // device as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Result offline = new Result();
        HttpUtil.post(app, "t", true, true, CacheKey.TEMPLATE_GET_PRIVATE_LIST, list, "", offline);
        Result uncached = new Result();
        HttpUtil.post(app, "t", true, true, CacheKey.TEMPLATE_GET_PRIVATE_LIST, params("method", "template.get",
                "is_public", "0", "page_no", "2"), "", uncached);
        TestServer.settle();
        // An exact match with the first reply, which still lacks "Made later", shows the offline
        // result came from the cache.
        assertEquals(online.success, offline.success);
        // Page 2 was never fetched online, so no cached reply exists for it and the offline
        // request fails with the network_unavailable message.
        assertEquals(app.getString(R.string.network_unavailable), uncached.fail);
        assertNull(uncached.success);
    }

    @Test
    public void aFailureReachesCallBackWhenFail() {
        // The suffix is added to the request URL; the server has nothing at "/missing", so the
        // call ends in a 404 and the failure message is "HTTP 404".
        Result r = post(params("method", "poster.get"), "/missing");
        assertNull(r.success);
        assertEquals("HTTP 404", r.fail);
    }

    /**
     * Settles before returning, so by then the callback has already filled in the Result.
     */
    private static Result post(Map<String, String> params, String urlSuffix) {
        Result r = new Result();
        HttpUtil.post(RuntimeEnvironment.getApplication(), params, urlSuffix, r);
        TestServer.settle();
        return r;
    }

    /**
     * Builds a map from alternating names and values; a repeated name keeps its last value, and an
     * odd number of arguments throws on the missing value.
     */
    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Returns the reply's top-level "code" field as a string; a null or non-JSON reply throws.
     */
    static String code(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsString();
    }
}
