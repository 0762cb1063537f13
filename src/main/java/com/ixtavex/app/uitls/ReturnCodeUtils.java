/*
 * Turns a server return code into user feedback, mostly a toast with the localized message for
 * that code, and falls back to the caller's message for codes it does not know. Code "-6" is
 * handled differently. It wipes the stored login state and cache, broadcasts a login-status
 * refresh on EventBus, and shows a dialog. Tapping the dialog closes every tracked activity and
 * restarts the app at SplashActivity. The private exit helper does that closing through the shared
 * StaticVariable.activitys list.
 */
package com.ixtavex.app.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.dialog.DialogUtils2;
import com.ixtavex.app.home.SplashActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 返回错误代码提示工具
 */
public class ReturnCodeUtils {

    /**
     * Shorthand with no server code: it always reports "-2", so the user sees the request-overtime
     * toast.
     */
    public static void show(final Context context) {
        show(context, "-2", "");
    }

    /**
     * 错误代码提示
     *
     * @param context
     * @param code           错误代码
     * @param defaultMessage 默认提示信息
     */
    public static void show(final Context context, String code, String defaultMessage) {
        // Switching on a String calls code.hashCode(), so a null code throws NullPointerException
        // here; callers must pass a non-null code.
        switch (code) {
            case "-1":
                ToastUtils.show(context, context.getString(R.string.illegal_parameter));
                break;
            case "-2":
                ToastUtils.show(context, context.getString(R.string.request_overtime));
                break;
            case "-3":
                ToastUtils.show(context, context.getString(R.string.signature_error));
                break;
            case "-4":
                ToastUtils.show(context, context.getString(R.string.incorrect_time));
                break;
            case "-5":
                ToastUtils.show(context, context.getString(R.string.incorrect_language));
                break;
            case "-6":
                // The session check makes the logout handling run once: clearLoginStatus below
                // empties the session id, so a second "-6" arriving after that shows no second
                // dialog and does nothing at all.
                if (!TextUtils.isEmpty(SharePreUtil.getSessionId())) {
                    // Login state and cached data are cleared before the dialog appears, so the
                    // user is already logged out even if the dialog is never tapped.
                    SharePreUtil.clearLoginStatus();
                    CacheKey.logoutClearCache();
                    // Lets any screen listening on EventBus redraw itself for the logged-out state
                    // without waiting for the restart below.
                    EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                    // The cleanup only runs from this click listener, so dismissing the dialog
                    // another way leaves the current screens open in the logged-out state.
                    new DialogUtils2(context, "", context.getString(R.string.please_login_again),
                            context.getString(R.string.the_account_has_been_logged_in_or_logged_in_on_another_device),
                            new DialogUtils2.OnClickListener() {
                                @Override
                                public void onClickListener() {
                                    // After a 500 ms delay, the other tracked activities are
                                    // finished, the splash screen is started, and finally this
                                    // context is finished; the cast on the last step requires the
                                    // context passed to show to be an Activity, otherwise it
                                    // throws ClassCastException.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //销毁其他activity
                                            exit(context);
                                            //跳转至启动页面
                                            context.startActivity(new Intent(context, SplashActivity.class));
                                            ((Activity) context).finish();
                                        }
                                    }, 500);

                                }
                            });
                }
                break;
            case "-7":
                ToastUtils.show(context, context.getString(R.string.login_failed));
                break;
            case "-8":
                ToastUtils.show(context, context.getString(R.string.verification_code_invalidation));
                break;
            case "-9":
                ToastUtils.show(context, context.getString(R.string.image_does_not_exist));
                break;
            case "-10":
                ToastUtils.show(context, context.getString(R.string.username_already_exists));
                break;
            case "-11":
                ToastUtils.show(context, context.getString(R.string.the_mailbox_already_exists));
                break;
            case "-12":
                ToastUtils.show(context, context.getString(R.string.the_phone_number_already_exists));
                break;
            case "-13":
                ToastUtils.show(context, context.getString(R.string.verification_code_error));
                break;
            case "-14":
                ToastUtils.show(context, context.getString(R.string.the_number_private_templates_exceeds_the_number));
                break;
            case "-15":
                ToastUtils.show(context, context.getString(R.string.username_does_not_exist));
                break;
            case "-16":
                ToastUtils.show(context, context.getString(R.string.user_is_locked));
                break;
            case "-17":
                ToastUtils.show(context, context.getString(R.string.user_has_been_voided));
                break;
            case "-18":
                ToastUtils.show(context, context.getString(R.string.wrong_password));
                break;
            case "-19":
                ToastUtils.show(context, context.getString(R.string.two_passwords_are_different));
                break;
            case "-20":
                ToastUtils.show(context, context.getString(R.string.file_already_exists));
                break;
            case "-21":
                ToastUtils.show(context, context.getString(R.string.old_and_new_passwords_cannot_consistent));
                break;
            case "-22":
                ToastUtils.show(context, context.getString(R.string.return_code22));
                break;
            case "-23":
                ToastUtils.show(context, context.getString(R.string.return_code23));
                break;
            case "-24":
                ToastUtils.show(context, context.getString(R.string.return_code24));
                break;
            case "-25":
                ToastUtils.show(context, context.getString(R.string.return_code25));
                break;
            case "-26":
                ToastUtils.show(context, context.getString(R.string.return_code26));
                break;
            case "-27":
                ToastUtils.show(context, context.getString(R.string.return_code27));
                break;
            case "-28":
                ToastUtils.show(context, context.getString(R.string.return_code28));
                break;
            case "-29":
                ToastUtils.show(context, context.getString(R.string.return_code29));
                break;
            case "-30":
                ToastUtils.show(context, context.getString(R.string.return_code30));
                break;
            case "-31":
                ToastUtils.show(context, context.getString(R.string.return_code31));
                break;
            case "-32":
                ToastUtils.show(context, context.getString(R.string.return_code32));
                break;
            case "-33":
                ToastUtils.show(context, context.getString(R.string.return_code33));
                break;
            case "-34":
                ToastUtils.show(context, context.getString(R.string.return_code34));
                break;
            case "-35":
                ToastUtils.show(context, context.getString(R.string.return_code35));
                break;
            case "-36":
                ToastUtils.show(context, context.getString(R.string.return_code36));
                break;
            case "-37":
                ToastUtils.show(context, context.getString(R.string.return_code37));
                break;
            case "-38":
                ToastUtils.show(context, context.getString(R.string.return_code38));
                break;
            case "-39":
                ToastUtils.show(context, context.getString(R.string.return_code39));
                break;
            case "-40":
                ToastUtils.show(context, context.getString(R.string.return_code40));
                break;
            //短信验证码
            case "-403":
                ToastUtils.show(context, context.getString(R.string.the_phone_number_verification_code_cannot_empty));
                break;
            case "-404":
                ToastUtils.show(context, context.getString(R.string.this_number_is_not_registered));
                break;
            case "-405":
                ToastUtils.show(context, context.getString(R.string.the_phone_number_already_registered));
                break;
            case "-406":
                ToastUtils.show(context, context.getString(R.string.the_phone_number_wrong));
                break;
            case "-407":
                ToastUtils.show(context,context.getString(R.string.the_number_verification_codes_has_exceeded_the_limit_of_the_day));
                break;
            default:
                // Any code not listed above, including positive ones, falls through to the
                // caller-supplied text, for example show(ctx, "-99", msg) toasts msg.
                ToastUtils.show(context, defaultMessage);
                break;
        }
    }

    /**
     * 结束除当前页面外的所有activity
     */
    private static void exit(Context context) {
        // Walks the shared activity list by index and finishes each entry except the caller, which
        // is finished separately after the splash screen has been started.
        for (int i = 0; i < StaticVariable.activitys.size(); i++) {
            // Compares references, so only the exact instance passed in is skipped.
            if (StaticVariable.activitys.get(i) != context) {
                StaticVariable.activitys.get(i).finish();
            }
        }
        // Emptying the list after the loop drops every reference at once; finishing entries inside
        // the loop does not remove them, so the indexes stay valid while iterating.
        StaticVariable.activitys.clear();
    }

}
