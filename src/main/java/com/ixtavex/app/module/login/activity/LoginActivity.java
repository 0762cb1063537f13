/*
 * Shows a phone-and-password login screen, lets the user pick a country calling code, and submits
 * the credentials to the server. initViews restores the saved region index from SharePreUtil,
 * parses country.json from assets into list, and shows that entry's name and code; login and
 * onActivityResult then share list and position. Tapping the region label opens
 * NationalRegionActivity with request 222, and a result code of 333 carries the chosen index back.
 * A successful login stores session, user id and user name, posts a refresh event on the default
 * EventBus, opens MainActivity and finishes this screen.
 */
package com.ixtavex.app.module.login.activity;

import android.content.Intent;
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

import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.module.login.bean.UsernameLogin;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    TextView tvBreakTitle;
    EditText etPhoneNumber;
    ImageView ivDeletePhoneNumber;
    EditText etPassword;
    ImageView ivDeletePassword;
    CheckBox cbShowPassword;
    TextView tvNationalRegion;
    TextView tvAreaCode;

    /**
     * Regions parsed from country.json; may be null if the parse yields nothing, in which case the
     * region labels and the regions parameter are skipped.
     */
    private ArrayList<NationalRegion> list;
    /**
     * Index into list of the selected region, persisted through SharePreUtil; each use first
     * checks list.size() > position, so an index at or beyond the list size shows no region
     * instead of throwing.
     */
    private int position;

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.login));

        position = SharePreUtil.getAreaCode();

        String json = AssetsReader.getFromAssets(getActivity(), "country.json");
        list = gson.fromJson(json, new TypeToken<ArrayList<NationalRegion>>() {
        }.getType());
        if (list != null && list.size() > position) {
            // The Chinese name is shown only when HttpUtil reports "cn"; any other language value,
            // including null, falls back to the English name.
            if ("cn".equals(HttpUtil.getLanguage())) {
                tvNationalRegion.setText(list.get(position).getZh());
            } else {
                tvNationalRegion.setText(list.get(position).getEn());
            }
            // Displayed with a leading plus sign, e.g. a code of 86 shows as +86.
            tvAreaCode.setText("+" + list.get(position).getCode());
        }

        initEditText();
        initCheckBox();

        // login shows and dismisses this dialog, so it must be assigned before any click can reach
        // login.
        newProgressDialog = new NewProgressDialog(this);
    }

    private void initCheckBox() {
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (b) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }

    private void initEditText() {
        // Each delete icon is visible only while its field has text; INVISIBLE rather than GONE
        // keeps the icon's space in the layout.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    ivDeletePhoneNumber.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePhoneNumber.setVisibility(View.VISIBLE);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ivDeletePassword.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePassword.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Receives every debounced click bound to this activity and dispatches on view id; ids without
     * a case are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_registered_account:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_phone_number:
                // setText("") also fires afterTextChanged, which hides the icon too; the icon is
                // also hidden directly here.
                etPhoneNumber.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete_password:
                etPassword.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_national_region:
                // Request code 222 is matched in onActivityResult together with result code 333,
                // which NationalRegionActivity sets.
                startActivityForResult(new Intent(this, NationalRegionActivity.class), 222);
                break;
        }
    }

    private NewProgressDialog newProgressDialog;

    /**
     * Validates locally before any network call: an empty phone, an empty password, or a password
     * shorter than 6 characters each show a toast and return before the dialog appears. For
     * example, a five-character password stops at the length check.
     */
    void login() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.password_can_not_be_blank));
            return;
        }

        if (password.length() < 6) {
            ToastUtils.show(this, getString(R.string.password_cannot_be_lower_than_6_digits));
            return;
        }

        // Touching outside cannot dismiss the dialog, so it stays up until one of the callbacks
        // dismisses it.
        newProgressDialog.setCanceledOnTouchOutside(false);
        newProgressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "username.login");
        params.put("mobile", phoneNumber);
        params.put("password", password);
        // client_type is always "1"; regions is sent only when a region entry is resolved, as "+"
        // plus its code, so the request omits it when list is unavailable.
        params.put("client_type", "1");
        if (list != null && list.size() > position) {
            params.put("regions", "+" + list.get(position).getCode());
        }

        HttpUtil.post(getActivity(), params, "", new HttpUtil.HttpPostCallBack() {

            @Override
            public void callBackWhenSuccess(String json) {
                newProgressDialog.dismiss();

                // Reaching this callback means the HTTP call completed, and the server's code
                // field decides the outcome. An empty body, or one that parses to null, shows the
                // generic ReturnCodeUtils message.
                if (TextUtils.isEmpty(json)) {
                    ReturnCodeUtils.show(getActivity());
                } else {
                    UsernameLogin usernameLogin = gson.fromJson(json, UsernameLogin.class);

                    if (usernameLogin == null) {
                        ReturnCodeUtils.show(getActivity());
                    } else {
                        // "0" is the only success code, and any other code is passed with its
                        // description to ReturnCodeUtils. With code "0" but no data object,
                        // nothing further happens and the user stays on this screen.
                        if ("0".equals(usernameLogin.getCode())) {
                            if (usernameLogin.getData() != null) {
                                // Session and user details are saved before the refresh event is
                                // posted and MainActivity is opened with type_data 0.
                                SharePreUtil.setSessionId(usernameLogin.getData().getSession());
                                SharePreUtil.setUserId(usernameLogin.getData().getUser_id());
                                SharePreUtil.setUserName(usernameLogin.getData().getUser_name());
                                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("type_data", 0);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity(), usernameLogin.getCode(), usernameLogin.getDesc());
                        }
                    }
                }
            }

            @Override
            public void callBackWhenFail(String failMessage) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), failMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent onData) {
        super.onActivityResult(requestCode, resultCode, onData);
        if (requestCode == 222 && resultCode == 333) {
            // Falls back to index 0 when the extra is missing.
            position = onData.getIntExtra("position", 0);
            SharePreUtil.setAreaCode(position);

            if (list != null && list.size() > position) {
                if ("cn".equals(HttpUtil.getLanguage())) {
                    tvNationalRegion.setText(list.get(position).getZh());
                } else {
                    tvNationalRegion.setText(list.get(position).getEn());
                }
                tvAreaCode.setText("+" + list.get(position).getCode());
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_login_activity;
    }
}
