/*
 * Robolectric test that registers an account, uploads 21 templates to it and starts the app while
 * logged out. It logs in from the My tab and checks the stored credentials. It checks that the
 * home "My" list refreshes and pages, and that the My tab then shows the account. Ui.fresh resets
 * state before the test.
 */
package com.ixtavex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the My tab keeps the account, shows it, and refreshes the lists. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String MOBILE = "13900013001";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void logsInFromTheMyTab() {
        // Registering returns the session used to upload the templates directly to the server.
        String session = Ui.register(MOBILE, "abc123").get("session").getAsString();
        // 21 templates, one more than the first page shows, so paging can be observed.
        for (int i = 1; i <= 21; i++) {
            TestServer.call(session, "method", "template.upload", "template_name", "Mine " + i, "content", "[]",
                    "width", "40", "height", "30");
        }
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        assertEquals(main.getString(R.string.click_to_login), Ui.text(main, R.id.tv_login_type));
        RecyclerView homeList = main.findViewById(R.id.rv_recycler_view);
        // Logged out, the home list holds only one row.
        assertEquals(1, homeList.getAdapter().getItemCount());

        Ui.click(main, R.id.rl_head);
        LoginActivity login = Ui.next(main, LoginActivity.class);
        assertEquals("+86", Ui.text(login, R.id.tv_area_code));
        Ui.type(login, R.id.et_phone_number, MOBILE);
        Ui.type(login, R.id.et_password, "abc123");
        Ui.click(login, R.id.btn_login);

        assertEquals(MOBILE, SharePreUtil.getUserName());
        assertTrue(!SharePreUtil.getUserId().isEmpty() && !SharePreUtil.getSessionId().isEmpty());
        assertTrue(login.isFinishing());
        // After login, the list holds 21 rows: the one row from before plus a first page of 20
        // templates.
        assertEquals(21, homeList.getAdapter().getItemCount());     // the personal list refreshed: page 1
        Home.scrollToEnd(homeList);
        // Scrolling to the end loads the 21st template, giving 22.
        assertEquals(22, homeList.getAdapter().getItemCount());     // and it pages on
        Ui.back(main, Ui.sent(login, MainActivity.class));
        Ui.myTab(main);
        assertEquals(main.getString(R.string.account_management), Ui.text(main, R.id.tv_login_type));
        // The My tab shows the my_phone_number string, a space and the number.
        assertEquals(main.getString(R.string.my_phone_number) + " " + MOBILE, Ui.text(main, R.id.tv_phone_number));
    }
}
