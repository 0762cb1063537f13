/*
 * Settings and account screen fragment. On every resume it fills the language label, the font
 * label and the login-dependent views from SharePreUtil. A single click handler routes each bound
 * view to another activity, a logout confirmation, or a printer frequency call. The font screen is
 * opened for a result, and its reply refreshes the font label. The view fields are filled and
 * cleared by MyFragment_ViewBinding.
 */
package com.ixtavex.app.module.my.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.dialog.DialogUtils3;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.module.my.activity.AboutUsActivity;
import com.ixtavex.app.module.my.activity.FontActivity;
import com.ixtavex.app.module.my.activity.LanguageManagementActivity;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.module.my.activity.TeachActivity;
import com.ixtavex.app.module.my.activity.UpdatePasswordActivity;
import com.ixtavex.app.module.my.activity.UpdatePhoneNumberActivity;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.view.CircleImageView;
import com.telrovex.sdk.PrinterInstance;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends BaseFragment {
    /**
     * Package-private so the binding class can assign them. They are null before binding and after
     * unbind, so they are only safe to use between those two calls.
     */
    CircleImageView ivCenterImgHead;
    TextView tvLanguage;

    TextView tvFont;

    TextView tvLoginType;
    TextView tvPhoneNumber;
    LinearLayout llAfterLogin;

    @Override
    protected void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setLanguage();
        refreshPage();
    }

    /**
     * The user counts as logged in only when both the user id and the session id are non-empty. If
     * either is empty, the phone label and the after-login block are hidden. The sign-out handler
     * also calls this method, once the stored ids have been cleared.
     */
    private void refreshPage() {
        if (TextUtils.isEmpty(SharePreUtil.getUserId()) || TextUtils.isEmpty(SharePreUtil.getSessionId())) {
            tvLoginType.setText(R.string.click_to_login);
            tvPhoneNumber.setVisibility(View.GONE);
            llAfterLogin.setVisibility(View.GONE);
        } else {
            tvLoginType.setText(R.string.account_management);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            // The label text is the my_phone_number string, then one space, then the stored user
            // name.
            tvPhoneNumber.setText(getString(R.string.my_phone_number)+" "+SharePreUtil.getUserName());
            llAfterLogin.setVisibility(View.VISIBLE);
        }
    }

    private void setLanguage() {
        // The stored "SP_MultiLanguage" index defaults to 0 and indexes the language list
        // directly. It must be less than the list size, or get throws IndexOutOfBoundsException.
        tvLanguage.setText(StaticVariable.getLanguageList().get(SharePreUtil.getInt("SP_MultiLanguage", 0)).getName());

        /***
         * 设置字体
         */
        String name = SharePreUtil.getFontUsedName();
        // A null or empty saved font name falls back to the default_font string.
        if (!TextUtils.isEmpty(name)){
            tvFont.setText(name);
        }else{
            tvFont.setText(R.string.default_font);
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {

    }

    /**
     * Every bound view funnels into this method and is told apart by id. An id with no case does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // The head row opens login only while logged out. When the user is logged in,
                // tapping it does nothing.
                if (TextUtils.isEmpty(SharePreUtil.getUserId()) || TextUtils.isEmpty(SharePreUtil.getSessionId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_machine_connection:
                startActivity(new Intent(getActivity(), MyPrinterActivity.class));
                break;
            case R.id.rl_language_management:
                startActivity(new Intent(getActivity(), LanguageManagementActivity.class));
                break;
            case R.id.rl_font_management:
                // Opened for a result with request code 222, which onActivityResult matches. The
                // "from" extra is set to "setting".
                Intent intent = new Intent(getActivity(), FontActivity.class);
                intent.putExtra("from","setting");
                startActivityForResult(intent,222);
                break;
            case R.id.rl_teach:
                startActivity(new Intent(getActivity(), TeachActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
                break;
            case R.id.rl_change_phone_number:
                Intent intentPhoneNumber = new Intent(getActivity(), UpdatePhoneNumberActivity.class);
                intentPhoneNumber.putExtra("type",0);
                startActivity(intentPhoneNumber);
                break;
            case R.id.rl_sign_out:
                // Only confirming the dialog runs the callback. The stored login data and the
                // cache are cleared before refreshPage, so the refresh sees empty ids and shows
                // the logged-out state. The event then tells other subscribers that the login
                // status changed.
                new DialogUtils3(getActivity(), "", "", getString(R.string.determine_drop_out_login), new DialogUtils3.OnClickListener() {
                    @Override
                    public void onClickListener() {
                        SharePreUtil.clearLoginStatus();
                        CacheKey.logoutClearCache();
                        refreshPage();
                        EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                    }
                });

                break;
            case R.id.btn1:
                // The printer call runs on a new background thread. It is skipped when no printer
                // instance exists, and a return value of 0 is logged as success.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置打印机的读写频率
                        if (PrinterInstance.getInstance() != null) {
                            boolean printStr = PrinterInstance.getInstance().setReadWriteFrequency(2000, 1000) == 0;
                            Log.i("设置读写功率22", "写入功率=" + 2000 + "  读取功率=" + 1000 + "   返回结果=" + printStr);
                        }
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent is not read. The font name comes from the saved preference instead.
        // RESULT_OK is Activity's static constant, reached here through the instance.
        if (requestCode == 222){
            if (resultCode == getActivity().RESULT_OK){
                String name = SharePreUtil.getFontUsedName();
                tvFont.setText(name);
            }
        }
    }

}
