/*
 * Logs in on the test server, opens the My tab and confirms the sign-out dialog. It then checks
 * that the session and user id are empty and that every cached reply keyed with user_ is gone
 * while other cached replies remain. Last, it checks that the My tab shows the logged-out prompt.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out after confirming drops the session and the user's cached replies. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String MOBILE = "13900013007";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void logsOutAfterConfirming() {
        TestServer.login(MOBILE, "abc123");
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        SharedPreferences cache = main.getSharedPreferences("http_cache", 0);
        // The logged-in start must have cached at least one user reply, or the later count of zero
        // would prove nothing.
        assertTrue(userReplies(cache) > 0);

        Ui.click(main, R.id.rl_sign_out);
        // The sign-out click only opens a dialog; the logout happens on its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.settle();

        assertTrue(SharePreUtil.getSessionId().isEmpty() && SharePreUtil.getUserId().isEmpty());
        assertEquals(0, userReplies(cache));
        assertFalse(cache.getAll().isEmpty());      // the public replies stay
        assertEquals(main.getString(R.string.click_to_login), Ui.text(main, R.id.tv_login_type));
    }

    /**
     * Counts the keys in the http_cache preferences that start with "user_".
     */
    private static int userReplies(SharedPreferences cache) {
        int n = 0;
        for (String key : cache.getAll().keySet()) {
            n += key.startsWith("user_") ? 1 : 0;
        }
        return n;
    }
}
