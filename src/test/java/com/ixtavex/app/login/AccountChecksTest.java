/*
 * Robolectric tests that open each account screen directly, fill in input that breaks one of its
 * checks and press its button. They then compare the latest toast with the expected message
 * string. Ui.fresh resets state before the test. open builds an activity from an explicit Intent,
 * adding a "mobile" extra when one is given. assertMessage clears earlier toasts, clicks and
 * checks the message.
 */
package com.ixtavex.app.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ixtavex.app.R;
import com.ixtavex.app.module.login.activity.ForgetPassword2Activity;
import com.ixtavex.app.module.login.activity.ForgetPasswordActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.module.login.activity.RegisterActivity;
import com.ixtavex.app.module.my.activity.UpdatePasswordActivity;
import com.ixtavex.app.module.my.activity.UpdatePhoneNumberActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each account screen checks its input on the device and says what is wrong. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {
    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void eachScreenShowsItsCheckMessage() {
        LoginActivity login = open(LoginActivity.class, null);
        // A five-character password ("abc12") trips the six-character minimum on login.
        Ui.type(login, R.id.et_phone_number, "13900013010");
        Ui.type(login, R.id.et_password, "abc12");
        assertMessage(login, R.id.btn_login, R.string.password_cannot_be_lower_than_6_digits);

        RegisterActivity register = open(RegisterActivity.class, null);
        // Asking for a code with an empty number is refused.
        assertMessage(register, R.id.btn_get_code, R.string.phone_number_can_not_be_blank);
        Ui.type(register, R.id.et_phone_number, "13900013010");
        // A six-character password containing "!" fails the format check; a letters-and-digits one
        // gets past it.
        Ui.type(register, R.id.et_password, "abc12!");
        assertMessage(register, R.id.btn_registered, R.string.the_password_format_is_incorrect);
        Ui.type(register, R.id.et_password, "abc123");
        Ui.type(register, R.id.et_code, "123456");
        // With number, password and code filled, the unchecked privacy box is the remaining fault.
        assertMessage(register, R.id.btn_registered, R.string.check_privacy_policy);

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        Ui.type(forget, R.id.et_phone_number, "13900013010");
        // A number with no verification code cannot go to the next step.
        assertMessage(forget, R.id.btn_next_step, R.string.verification_code_must_be_filled);

        // The second reset step is given the number as its "mobile" extra, as the first step would
        // send it.
        ForgetPassword2Activity forget2 = open(ForgetPassword2Activity.class, "13900013010");
        Ui.type(forget2, R.id.et_password, "abc123");
        Ui.type(forget2, R.id.et_password2, "abc124");
        // The two password fields differ in the last character.
        assertMessage(forget2, R.id.btn_forget_password, R.string.two_passwords_are_inconsistent);

        UpdatePasswordActivity password = open(UpdatePasswordActivity.class, null);
        Ui.type(password, R.id.et_old_password, "abc123");
        // The new password has five characters, one below the minimum.
        Ui.type(password, R.id.et_new_password1, "abc12");
        assertMessage(password, R.id.btn_registered, R.string.new_password_cannot_be_lower_than_6_digits);

        // Stores a user name before the phone-number screen is built, so that screen opens with an
        // account in place.
        SharePreUtil.setUserName("13900013010");
        UpdatePhoneNumberActivity phone = open(UpdatePhoneNumberActivity.class, null);
        // A five-digit code is one short of the required six.
        Ui.type(phone, R.id.et_code, "12345");
        assertMessage(phone, R.id.btn_carry_out, R.string.verification_code_cannot_be_lower_than_6_digits);
    }

    /** Builds the screen with the Intent its caller sends (ForgetPassword2 gets the checked number). */
    private static <T extends Activity> T open(Class<T> type, String mobile) {
        // When mobile is null no extra is added; setup() takes the activity through create, start
        // and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (mobile != null) {
            intent.putExtra("mobile", mobile);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertMessage(Activity screen, int button, int message) {
        // Clears earlier toasts, so a message left by a previous screen cannot satisfy the
        // assertion.
        ShadowToast.reset();
        Ui.click(screen, button);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
