/*
 * Lets the user change the password through three password fields with clear icons, one checkbox
 * that shows or masks all three, and a submit button. initViews wires the text watchers and
 * checkbox and creates the progress dialog. Every click goes through onViewClicked, which clears a
 * field, closes the screen or calls updatePassword. updatePassword checks the input locally and
 * posts a password.reset request. On a success code it clears the local login state, posts a login
 * status refresh over EventBus and finishes.
 */
package com.ixtavex.app.module.my.activity;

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
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.iv_delete_old_password)
    ImageView ivDeleteOldPassword;
    @BindView(R.id.cb_show_password)
    CheckBox cbShowPassword;
    @BindView(R.id.et_new_password1)
    EditText etNewPassword1;
    @BindView(R.id.iv_delete_new_password1)
    ImageView ivDeleteNewPassword1;
    @BindView(R.id.et_new_password2)
    EditText etNewPassword2;
    @BindView(R.id.iv_delete_new_password2)
    ImageView ivDeleteNewPassword2;
    /**
     * Created in initViews and shown or dismissed by updatePassword, which would throw a
     * NullPointerException if submit ran before initViews.
     */
    private NewProgressDialog newProgressDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_update_password;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_update_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.change_password));
        initEditText();
        initCheckBox();
        newProgressDialog = new NewProgressDialog(this);
    }

    /**
     * One checkbox drives all three fields, so they are masked or shown together.
     */
    private void initCheckBox() {
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为隐藏的
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so each field puts it
                // back at the end of its text.
                etOldPassword.setSelection(etOldPassword.getText().length());
                etNewPassword1.setSelection(etNewPassword1.getText().length());
                etNewPassword2.setSelection(etNewPassword2.getText().length());
            }
        });
    }

    /**
     * Each watcher shows its clear icon only while its field holds text. INVISIBLE rather than
     * GONE keeps the icon's space, so the layout does not shift.
     */
    private void initEditText() {
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etOldPassword.getText().toString())) {
                    ivDeleteOldPassword.setVisibility(View.INVISIBLE);
                } else {
                    ivDeleteOldPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        etNewPassword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etNewPassword1.getText().toString())) {
                    ivDeleteNewPassword1.setVisibility(View.INVISIBLE);
                } else {
                    ivDeleteNewPassword1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        etNewPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etNewPassword2.getText().toString())) {
                    ivDeleteNewPassword2.setVisibility(View.INVISIBLE);
                } else {
                    ivDeleteNewPassword2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * The clear cases empty the field and hide the tapped icon directly. The field's watcher also
     * hides it once the text becomes empty.
     */
    @OnClick({R.id.iv_delete_old_password, R.id.iv_back, R.id.btn_registered, R.id.iv_delete_new_password1, R.id.iv_delete_new_password2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_old_password:
                etOldPassword.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete_new_password1:
                etNewPassword1.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete_new_password2:
                etNewPassword2.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_registered:
                updatePassword();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without sending
     * anything. For example, with the old password filled and the new one "abc12", it stops at the
     * length check (5 < 6) before the pattern is tried. A valid new password with a different
     * confirmation stops at the last check.
     */
    void updatePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword1 = etNewPassword1.getText().toString();
        String newPassword2 = etNewPassword2.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, getString(R.string.old_password_cannot_be_empty));
            return;
        }
        if (TextUtils.isEmpty(newPassword1)) {
            ToastUtils.show(this, getString(R.string.new_password_cannot_be_empty));
            return;
        }
        // length() counts chars, so any six characters pass this check, digits or not.
        if (newPassword1.length() < 6) {
            ToastUtils.show(this, getString(R.string.new_password_cannot_be_lower_than_6_digits));
            return;
        }
        // The pattern text comes from a string resource and is compiled on each submit. matches()
        // requires the whole password to fit the pattern, not just a part of it.
        Pattern pattern = Pattern.compile(getString(R.string.password_regularity));
        if (!pattern.matcher(newPassword1).matches()) {
            ToastUtils.show(this, getString(R.string.the_new_password_format_is_incorrect));
            return;
        }
        // An empty confirmation field has no empty check of its own, so it reaches this check and
        // is reported as a mismatch.
        if (!newPassword1.equals(newPassword2)) {
            ToastUtils.show(this, getString(R.string.two_passwords_are_inconsistent));
            return;
        }
        // The dialog is shown before the request and dismissed first in both callbacks, so it
        // closes on every outcome.
        newProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The method key names the server action, and both copies of the new password are sent
        // along with the old one.
        params.put("method", "password.reset");
        params.put("password", oldPassword);
        params.put("new_password1", newPassword1);
        params.put("new_password2", newPassword2);
        HttpUtil.post(getActivity(), params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String json) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(json)) {
                    NoDataBean noDataBean = gson.fromJson(json, NoDataBean.class);
                    if (noDataBean != null) {
                        // Success is the literal code "0". Calling equals on the constant keeps a
                        // null code from throwing and sends it to the error branch.
                        if ("0".equals(noDataBean.getCode())) {
                            ToastUtils.show(UpdatePasswordActivity.this, getString(R.string.successfully_modified));
                            // Local login status and cache are cleared and a REFRESH_LOGIN_STATUS
                            // event is posted before the screen closes, so listening screens can
                            // update their login state.
                            SharePreUtil.clearLoginStatus();
                            CacheKey.logoutClearCache();
                            EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                            finish();
                        } else {
                            // Any other code is passed with its description to ReturnCodeUtils for
                            // display.
                            ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                        }
                    } else {
                        // A body that parses to null falls back to the generic message, the same
                        // as an empty body.
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String errMsg) {
                // On transport failure, the error message from HttpUtil is shown as it is.
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), errMsg);
            }
        });
    }

}
