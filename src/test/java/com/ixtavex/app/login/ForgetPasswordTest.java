/*
 * Robolectric test that registers an account and starts the app. From the My tab it goes through
 * login into the two-step password reset, reading the SMS code from TestServer. It then checks the
 * result on the server: the old password is refused and the new one accepted. Ui.fresh resets
 * state before the test.
 */
package com.ixtavex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.activity.ForgetPassword2Activity;
import com.ixtavex.app.module.login.activity.ForgetPasswordActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is reset with an SMS code; then only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final String MOBILE = "13900013003";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        // The account exists on the server with "old123" before the app starts.
        Ui.register(MOBILE, "old123");
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_head);
        LoginActivity login = Ui.next(main, LoginActivity.class);
        Ui.click(login, R.id.tv_forget_password);
        ForgetPasswordActivity step1 = Ui.next(login, ForgetPasswordActivity.class);
        Ui.type(step1, R.id.et_phone_number, MOBILE);
        Ui.click(step1, R.id.btn_get_code);
        // The code the server last issued for this number is typed back, as a user would copy it
        // from the SMS.
        Ui.type(step1, R.id.et_code, TestServer.start().lastCode(MOBILE));
        Ui.click(step1, R.id.btn_next_step);

        ForgetPassword2Activity step2 = Ui.next(step1, ForgetPassword2Activity.class);
        Ui.type(step2, R.id.et_password, "new123");
        Ui.type(step2, R.id.et_password2, "new123");
        Ui.click(step2, R.id.btn_forget_password);
        assertEquals(step2.getString(R.string.password_setting_is_successful), ShadowToast.getTextOfLatestToast());
        // Both reset screens close after success.
        assertTrue(step1.isFinishing() && step2.isFinishing());

        // The server answers the old password with code "-7" and the new one with "0".
        assertEquals("-7", login(MOBILE, "old123"));
        assertEquals("0", login(MOBILE, "new123"));
    }

    /**
     * Logs in directly on the server with no session and returns only the reply's "code" field.
     */
    private static String login(String mobile, String password) {
        return TestServer.call("", "method", "username.login", "mobile", mobile, "password", password)
                .get("code").getAsString();
    }
}
