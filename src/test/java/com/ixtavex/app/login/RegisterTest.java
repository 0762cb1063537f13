/*
 * Robolectric test that walks from the My tab through login to registration. It checks that both
 * agreement links open pages the server really serves, and follows the SMS button's 60-second
 * countdown on the main looper's clock. It then registers with the server's code and the agreement
 * box ticked. Afterwards it checks the stored account, that the screens closed, and a direct
 * server login. Ui.fresh resets state before the test.
 */
package com.ixtavex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.module.login.activity.RegisterActivity;
import com.ixtavex.app.module.login.activity.ServiceAgreementActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Registering from the login screen, with the SMS code countdown and the two agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String MOBILE = "13900013002";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_head);
        LoginActivity login = Ui.next(main, LoginActivity.class);
        Ui.click(login, R.id.tv_registered_account);
        RegisterActivity register = Ui.next(login, RegisterActivity.class);

        assertAgreementOpens(register, R.id.tv_protocol1, "User agreement");
        assertAgreementOpens(register, R.id.tv_protocol2, "Privacy policy");

        Ui.type(register, R.id.et_phone_number, MOBILE);
        Ui.click(register, R.id.btn_get_code);
        assertEquals(register.getString(R.string.verification_code_sent), ShadowToast.getTextOfLatestToast());
        // The button shows "60s" right after the code is sent.
        assertEquals("60s", Ui.text(register, R.id.btn_get_code));
        // Advancing the main looper by one second moves the countdown to "59s", and the button
        // stays unclickable while it counts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", Ui.text(register, R.id.btn_get_code));
        assertFalse(register.findViewById(R.id.btn_get_code).isClickable());
        // Another 60 seconds passes the end of the countdown, so the button reads reacquire and is
        // clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(register.getString(R.string.reacquire), Ui.text(register, R.id.btn_get_code));
        assertTrue(register.findViewById(R.id.btn_get_code).isClickable());

        Ui.type(register, R.id.et_password, "abc123");
        Ui.type(register, R.id.et_code, TestServer.start().lastCode(MOBILE));
        ((CheckBox) register.findViewById(R.id.cb_is_protocol)).setChecked(true);
        Ui.click(register, R.id.btn_registered);

        assertEquals(MOBILE, SharePreUtil.getUserName());
        assertFalse(SharePreUtil.getSessionId().isEmpty());
        // Registration closes both the register and the login screens.
        assertTrue(register.isFinishing() && login.isFinishing());
        Ui.back(main, Ui.sent(register, MainActivity.class));
        assertEquals(main.getString(R.string.account_management), Ui.text(main, R.id.tv_login_type));
        // The new account logs in on the server with code "0".
        assertEquals("0", TestServer.call("", "method", "username.login", "mobile", MOBILE, "password", "abc123")
                .get("code").getAsString());
    }

    /** The link opens the agreement screen, whose page the server serves. */
    private static void assertAgreementOpens(RegisterActivity register, int link, String title) throws Exception {
        // Each link opens ServiceAgreementActivity, whose web view has loaded the agreement URL.
        Ui.click(register, link);
        ServiceAgreementActivity page = Ui.next(register, ServiceAgreementActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wv_WebView)).getLastLoadedUrl();
        // Fetches that URL outside the app with OkHttp; try-with-resources closes the response.
        // The page must load and contain the expected title, and the URL is the failure message.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(url, r.isSuccessful() && r.body().string().contains(title));
        }
    }
}
