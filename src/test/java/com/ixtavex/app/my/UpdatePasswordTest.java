/*
 * Logs in with the old password, changes it on the password screen, and checks the success toast,
 * the finished screen and the cleared session. After Ui.back brings the main screen to the front,
 * its My tab shows the logged-out prompt. A direct login call with the new password must then get
 * code "0" from the server.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.my.activity.UpdatePasswordActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the My tab, after which the app is logged out. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {
    private static final String MOBILE = "13900013004";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        TestServer.login(MOBILE, "old123");
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_change_password);
        UpdatePasswordActivity screen = Ui.next(main, UpdatePasswordActivity.class);
        Ui.type(screen, R.id.et_old_password, "old123");
        Ui.type(screen, R.id.et_new_password1, "new123");
        Ui.type(screen, R.id.et_new_password2, "new123");
        // The new password is typed into both fields, and Ui.click waits until the server has
        // answered.
        Ui.click(screen, R.id.btn_registered);

        assertEquals(screen.getString(R.string.successfully_modified), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(SharePreUtil.getSessionId().isEmpty() && SharePreUtil.getUserId().isEmpty());
        // No Intent is passed, so the main screen is only paused and resumed.
        Ui.back(main, null);
        assertEquals(main.getString(R.string.click_to_login), Ui.text(main, R.id.tv_login_type));
        // Code "0" is what the test takes as a successful login with the new password.
        assertEquals("0", TestServer.call("", "method", "username.login", "mobile", MOBILE, "password", "new123")
                .get("code").getAsString());
    }
}
