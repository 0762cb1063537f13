/*
 * Second step of password recovery: it takes the verified phone number from the "mobile" intent
 * extra, lets the user type and confirm a new password, and posts it with method "password.find".
 * initViews sets up the clear-icon watchers and the show-password checkbox. The binding class
 * attaches onViewClicked, which sends taps to clearing a field, closing, or forgetPassword.
 * forgetPassword checks the input locally, shows the progress dialog and dismisses it in both
 * network callbacks. On success it closes every ForgetPasswordActivity in the shared activity list
 * and then itself.
 */
package com.ixtavex.app.module.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword2Activity extends BaseActivity {


    TextView tvBreakTitle;
    EditText etPassword;
    ImageView ivDeletePassword;
    CheckBox cbShowPassword;
    EditText etPassword2;
    ImageView ivDeletePassword2;
    /**
     * Phone number verified in the previous step, read once in initViews and sent unchanged as the
     * "mobile" parameter; it is null if the extra was not supplied.
     */
    private String mobile;
    /**
     * Created in initViews, so forgetPassword depends on initViews having run; shown before each
     * request and dismissed in both callbacks.
     */
    private NewProgressDialog newProgressDialog;


    @Override
    protected void initViews() {
        tvBreakTitle.setText(R.string.forget_password);
        initEditText();
        initCheckBox();
        mobile = getIntent().getStringExtra("mobile");
        newProgressDialog= new NewProgressDialog(this);
    }

    private void initCheckBox() {
        // One checkbox switches both fields together, so the password and its confirmation change
        // between plain and masked text as a pair.
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选择状态 显示明文--设置为可见的密码
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so each field's cursor is
                // put back at the end of its text.
                etPassword.setSelection(etPassword.getText().length());
                etPassword2.setSelection(etPassword2.getText().length());
            }
        });

    }


    private void initEditText() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden with INVISIBLE, which keeps its layout space, whenever
                // the field is empty; this includes the case where the clear icon itself has just
                // emptied it.
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ivDeletePassword.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePassword.setVisibility(View.VISIBLE);
                }

            }
        });
        etPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPassword2.getText().toString())) {
                    ivDeletePassword2.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePassword2.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_password2:
                // Clearing the text also fires the watcher, which hides the icon; the tapped icon
                // is hidden here directly as well.
                etPassword2.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete_password:
                etPassword.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_forget_password:
                forgetPassword();
                break;
        }
    }

    /**
     * Checks run in the order empty, length, pattern, equality, and stop at the first failure with
     * a toast. For example, "abc12" stops at the length check because 5 < 6, before the pattern
     * from R.string.password_regularity is compiled. Only the first field is tested against the
     * pattern; the second only has to equal it.
     */
    void forgetPassword() {
        String password = etPassword.getText().toString();
        String password2 = etPassword2.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.password_can_not_be_blank));
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this,getString(R.string.password_cannot_be_lower_than_6_digits));
            return;
        }
        // matches() requires the whole password to fit the pattern, so a single character outside
        // it rejects the input.
        Pattern passwordP = Pattern.compile(getString(R.string.password_regularity));
        Matcher m = passwordP.matcher(password);
        if(!m.matches()){
            ToastUtils.show(this,getString(R.string.the_password_format_is_incorrect));
            return;
        }
        if (!password.equals(password2)) {
            ToastUtils.show(this,getString(R.string.two_passwords_are_inconsistent));
            return;
        }
        // Shown only after every local check has passed.
        newProgressDialog.show();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", "password.find");
        parms.put("mobile", mobile);
        parms.put("new_password1", password);
        parms.put("new_password2", password2);
        HttpUtil.post(getActivity(), parms, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String res) {
                newProgressDialog.dismiss();
                // An empty body, or a body Gson turns into null, falls back to the generic
                // ReturnCodeUtils message; any code other than "0" shows the server's desc
                // instead.
                if(!TextUtils.isEmpty(res)) {
                    NoDataBean noData = gson.fromJson(res, NoDataBean.class);
                    if(noData!=null) {
                        if ("0".equals(noData.getCode())) {
                            // Finishes each ForgetPasswordActivity instance held in the shared
                            // activity list, so the phone-verification step closes together with
                            // this screen.
                            for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                                if (StaticVariable.activitys.get(i) instanceof ForgetPasswordActivity) {
                                    StaticVariable.activitys.get(i).finish();
                                }
                            }
                            ReturnCodeUtils.show(getActivity(), noData.getCode(), getString(R.string.password_setting_is_successful));
                            finish();
                        } else {
                            ReturnCodeUtils.show(getActivity(), noData.getCode(), noData.getDesc());
                        }
                    }else {
                        ReturnCodeUtils.show(getActivity());
                    }

                }else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String res) {
                newProgressDialog.dismiss();
                // The failure text from HttpUtil is shown as it is.
                ToastUtils.show(getActivity(), res);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_password2;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_forget_password2;
    }
}
