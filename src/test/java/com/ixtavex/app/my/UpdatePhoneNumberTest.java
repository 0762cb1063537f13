/*
 * Logs in with the old number and changes it through two instances of the same screen. The first
 * instance shows the old number filled in and checks a code sent to it, then starts the second,
 * where the new number and its code are entered. Finishing closes both instances and the saved
 * user name becomes the new number. The My tab shows the new number, and a server login with it
 * returns it as user_name.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.my.activity.UpdatePhoneNumberActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone number is changed with a code to the old number, then the new number and its code. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneNumberTest {
    private static final String OLD = "13900013005";
    private static final String NEW = "13900013006";

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void changesTheNumberInTwoSteps() {
        TestServer.login(OLD, "abc123");
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_change_phone_number);
        UpdatePhoneNumberActivity step1 = Ui.next(main, UpdatePhoneNumberActivity.class);
        assertEquals(OLD, Ui.text(step1, R.id.et_phone_number));
        Ui.click(step1, R.id.btn_get_code);
        // TestServer.start() is used to reach the server and read the last code it issued for the
        // old number.
        Ui.type(step1, R.id.et_code, TestServer.start().lastCode(OLD));
        Ui.click(step1, R.id.btn_carry_out);

        // Step two is the same activity class, started from step one rather than from the main
        // screen.
        UpdatePhoneNumberActivity step2 = Ui.next(step1, UpdatePhoneNumberActivity.class);
        Ui.type(step2, R.id.et_phone_number, NEW);
        Ui.click(step2, R.id.btn_get_code);
        Ui.type(step2, R.id.et_code, TestServer.start().lastCode(NEW));
        Ui.click(step2, R.id.btn_carry_out);

        assertEquals(NEW, SharePreUtil.getUserName());
        assertTrue(step1.isFinishing() && step2.isFinishing());
        Ui.back(main, null);
        // The My tab joins the label and the number with a single space.
        assertEquals(main.getString(R.string.my_phone_number) + " " + NEW, Ui.text(main, R.id.tv_phone_number));
        assertEquals(NEW, TestServer.call("", "method", "username.login", "mobile", NEW, "password", "abc123")
                .getAsJsonObject("data").get("user_name").getAsString());
    }
}
