/*
 * Checks how the app's registration, login and password-change screens react to the server's
 * account rules. Ui.fresh runs before each test. Each screen is filled in and submitted, and the
 * test then checks the toast or dialog shown, the session kept in SharePreUtil, and, where it
 * matters, the server's own answer to a direct TestServer.call. Each test uses its own mobile
 * number, so accounts made by other tests in the same JVM cannot change its outcome.
 */
package com.ixtavex.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.module.login.activity.RegisterActivity;
import com.ixtavex.app.module.my.activity.UpdatePasswordActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The server's account rules, met through HttpUtil by the app's screens and ReturnCodeUtils. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void aWrongSmsCodeCreatesNoAccount() {
        String mobile = "13900013012";
        RegisterActivity register = open(RegisterActivity.class);
        Ui.type(register, R.id.et_phone_number, mobile);
        Ui.click(register, R.id.btn_get_code);
        // The code the server sent for this number, read straight from the server so the test can
        // build a code that is sure to be wrong.
        String sent = TestServer.start().lastCode(mobile);
        // Changes only the sixth character: '0' becomes '1' and anything else becomes '0', so
        // "123456" turns into "123450". This relies on the code having at least six characters.
        Ui.type(register, R.id.et_code, sent.substring(0, 5) + (sent.charAt(5) == '0' ? "1" : "0"));
        Ui.type(register, R.id.et_password, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_is_protocol)).setChecked(true);
        Ui.click(register, R.id.btn_registered);

        assertEquals(register.getString(R.string.verification_code_error), ShadowToast.getTextOfLatestToast());
        assertTrue(SharePreUtil.getSessionId().isEmpty());
        // A direct login with the same number and password is refused with code "-15", which shows
        // that no account was created on the server.
        assertEquals("-15", TestServer.call("", "method", "username.login", "mobile", mobile, "password", "abc123")
                .get("code").getAsString());
    }

    @Test
    public void aWrongPasswordDoesNotLogIn() {
        Ui.register("13900013013", "abc123");
        LoginActivity login = open(LoginActivity.class);
        Ui.type(login, R.id.et_phone_number, "13900013013");
        Ui.type(login, R.id.et_password, "abc124");
        Ui.click(login, R.id.btn_login);

        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // Both conditions must hold: no session is stored, and the login screen stays open.
        assertTrue(SharePreUtil.getSessionId().isEmpty() && !login.isFinishing());
    }

    @Test
    public void aStaleSessionLogsTheAppOut() {
        // Logs in and stores the resulting session in the app, just as a login through the screen
        // would.
        TestServer.login("13900013014", "abc123");
        // A second login for the same account made directly on the server; after it, the session
        // the app holds is no longer the account's latest one.
        TestServer.call("", "method", "username.login", "mobile", "13900013014", "password", "abc123"); // elsewhere
        UpdatePasswordActivity screen = open(UpdatePasswordActivity.class);
        Ui.type(screen, R.id.et_old_password, "abc123");
        Ui.type(screen, R.id.et_new_password1, "new123");
        Ui.type(screen, R.id.et_new_password2, "new123");
        Ui.click(screen, R.id.btn_registered);

        // The rejected request must clear both the stored session and the user id.
        assertTrue(SharePreUtil.getSessionId().isEmpty() && SharePreUtil.getUserId().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.the_account_has_been_logged_in_or_logged_in_on_another_device),
                ((TextView) dialog.findViewById(R.id.back_message)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Advances the main looper by 500 ms so that work posted with a delay after the dialog
        // button runs before the started intent is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the activity through its full setup with a plain explicit intent and returns the
     * resumed instance.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
