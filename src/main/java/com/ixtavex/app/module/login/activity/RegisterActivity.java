/*
 * Drives the registration screen: it collects a phone number, password and SMS verification code,
 * asks the server for a code through the "code.send" method, and then submits "user.register"
 * through HttpUtil.post. The selected country or region is kept as an index, read from
 * SharePreUtil at start and looked up in a list parsed from the asset country.json. That index
 * supplies the shown name and dial code and the "regions" parameter of both requests, and a pick
 * returned from NationalRegionActivity replaces and persists it. A Runnable posted on the get-code
 * button runs a countdown that blocks repeated code requests. After a successful registration the
 * session and user data are stored, a login-status event is posted, MainActivity opens, and every
 * LoginActivity in StaticVariable.activitys is finished along with this screen.
 */
package com.ixtavex.app.module.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.bean.CodeSend;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.module.login.bean.UserRegister;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * The untyped view fields are assigned by RegisterActivity_ViewBinding and set back to null by its
 * unbind.
 */
public class RegisterActivity extends BaseActivity {
    TextView tvBreakTitle;
    EditText etPhoneNumber;
    ImageView ivDeletePhoneNumber;
    EditText etPassword;
    ImageView ivDeletePassword;
    CheckBox cbShowPassword;
    TextView tvNationalRegion;
    CheckBox cbIsProtocol;
    TextView tvAreaCode;
    Button btnGetCode;
    EditText etCode;
    /**
     * Index into list for the selected region. Because it comes from stored preferences or another
     * screen, it can be at or past the list size, so every list.get is guarded by a size check.
     */
    private int position;
    /**
     * Stays null if parsing country.json yields null; the region label, area code and "regions"
     * parameter are then skipped.
     */
    private ArrayList<NationalRegion> list;
    private String phoneNumber;
    private NewProgressDialog newProgressDialog;
    /**
     * Seconds left before another code can be requested; set back to 60 when the countdown ends.
     */
    int countdown = 60;
    /**
     * Each run shows the current value and then decrements it. Starting from 60, the first run
     * shows "60s" and reposts; the run one second after "1s" shows "0s", takes countdown to -1,
     * and immediately resets to 60 and restores the button. The button therefore stays blocked for
     * about 60 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(countdown + "s");
            // Applied on every tick, so the button stays unclickable for the whole countdown.
            btnGetCode.setClickable(false);
            countdown--;
            if (countdown > -1) {
                btnGetCode.postDelayed(this, 1000);
            } else {
                countdown = 60;
                btnGetCode.setClickable(true);
                btnGetCode.setText(R.string.reacquire);
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_register;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.registered));
        // Restores the region index saved by onActivityResult on an earlier visit.
        position = SharePreUtil.getAreaCode();
        String value = AssetsReader.getFromAssets(getActivity(), "country.json");
        list = gson.fromJson(value, new TypeToken<ArrayList<NationalRegion>>() {
        }.getType());
        if (list != null && list.size() > position) {
            // A "cn" language shows the Chinese region name; any other value shows the English
            // one.
            if ("cn".equals(HttpUtil.getLanguage())) {
                tvNationalRegion.setText(list.get(position).getZh());
            } else {
                tvNationalRegion.setText(list.get(position).getEn());
            }
            // Example: an entry whose code is 86 is shown as "+86", the same string sent as
            // "regions".
            tvAreaCode.setText("+" + list.get(position).getCode());
        }
        // One dialog instance is shared by the register and code requests.
        newProgressDialog = new NewProgressDialog(this, getString(R.string.loading));
        initEditText();
        initCheckBox();
    }

    private void initCheckBox() {
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A checked box shows the password in plain text; an unchecked box masks it.
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the selection, so the cursor is moved
                // back to the end of the text.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }


    private void initEditText() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field has text; the password watcher
                // below applies the same rule to its own icon.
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


    /**
     * Called by the view binding for each bound clickable view; the view id selects the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_phone_number:
                etPhoneNumber.setText("");
                // Setting empty text also triggers the watcher, which hides the icon as well.
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete_password:
                etPassword.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_registered:
                registered();
                break;
            case R.id.tv_national_region:
                // Request code 222 is the one onActivityResult checks for when the region pick
                // returns.
                startActivityForResult(new Intent(this, NationalRegionActivity.class), 222);
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.tv_protocol1:
                Intent intent1 = new Intent(this, ServiceAgreementActivity.class);
                // ServiceAgreementActivity shows the user license page for type 1 and the privacy
                // page for type 2.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.tv_protocol2:
                Intent intent = new Intent(this, ServiceAgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    //注册
    void registered() {
        // The checks run in order and stop at the first failure with a toast: phone number,
        // password present, password length, password pattern, code present, code length, then
        // agreement box. No request is sent until all of them pass.
        phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.password_can_not_be_blank));
            return;
        }
        // The length check comes before the pattern, so a short password gets its own message; any
        // length of 6 or more goes on to the pattern test.
        if (password.length() < 6) {
            ToastUtils.show(this, getString(R.string.password_cannot_be_lower_than_6_digits));
            return;
        }
        // The pattern comes from a string resource, and matches() requires the whole password to
        // fit it, not just a part.
        Pattern pattern = Pattern.compile(getString(R.string.password_regularity));
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            ToastUtils.show(this, getString(R.string.the_password_format_is_incorrect));
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getString(R.string.verification_code_must_be_filled));
            return;
        }
        // Codes of 6 or more characters pass; longer codes are not rejected here.
        if (code.length() < 6) {
            ToastUtils.show(this, getString(R.string.verification_code_cannot_be_lower_than_6_digits));
            return;
        }
        if (!cbIsProtocol.isChecked()) {
            Toast.makeText(this, getString(R.string.check_privacy_policy), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is shown only after validation, and every callback path dismisses it.
        newProgressDialog.show();
        HashMap<String, String> value = new HashMap<>();
        value.put("method", "user.register");
        value.put("password", password);
        value.put("mobile", phoneNumber);
        value.put("verification_code", code);
        // With an out-of-range index, the request is sent without "regions".
        if (list != null && list.size() > position) {
            value.put("regions", "+" + list.get(position).getCode());
        }
        HttpUtil.post(getActivity(), value, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String responseString) {
                newProgressDialog.dismiss();
                // An empty body and an unparseable null result both get the generic error from
                // ReturnCodeUtils.
                if (TextUtils.isEmpty(responseString)) {
                    ReturnCodeUtils.show(getActivity());
                    return;
                }
                UserRegister userRegister = gson.fromJson(responseString, UserRegister.class);
                if (userRegister == null) {
                    ReturnCodeUtils.show(getActivity());
                    return;
                }
                // Only the code "0" counts as success; any other code is shown together with its
                // desc. If "0" arrives with null data, nothing is stored and the screen stays
                // open.
                if ("0".equals(userRegister.getCode())) {
                    if (userRegister.getData() != null) {
                        SharePreUtil.setSessionId(userRegister.getData().getSession());
                        SharePreUtil.setUserId(userRegister.getData().getUser_id());
                        SharePreUtil.setUserName(userRegister.getData().getUser_name());
                        // The refresh event is posted before MainActivity starts, so listeners see
                        // the new session stored above.
                        EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        intent.putExtra("type_data", 0);
                        startActivity(intent);
                        // Every LoginActivity found in the shared activity list is finished, so
                        // going back after registering does not return to the login screen.
                        for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                            if (StaticVariable.activitys.get(i) instanceof LoginActivity) {
                                StaticVariable.activitys.get(i).finish();
                            }
                        }
                        finish();
                    }
                } else {
                    ReturnCodeUtils.show(getActivity(), userRegister.getCode(), userRegister.getDesc());
                }
            }

            @Override
            public void callBackWhenFail(String errorMessage) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), errorMessage);
            }
        });


    }

    //获取验证码
    void getCode() {
        // Only a non-empty phone number is needed to request a code; its format is not checked
        // here.
        phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        HashMap<String, String> value = new HashMap<>();
        value.put("method", "code.send");
        value.put("mobile", phoneNumber);
        value.put("type", "2");
        if (list != null && list.size() > position) {
            value.put("regions", "+" + list.get(position).getCode());
        }
        // The button is disabled before the request, so a second tap cannot send another one. Each
        // failure path below re-enables it, and on success the countdown Runnable takes over.
        btnGetCode.setClickable(false);
        // The loading dialog cannot be dismissed by touching outside it while the code request
        // runs.
        newProgressDialog.setCanceledOnTouchOutside(false);
        newProgressDialog.show();
        HttpUtil.post(getActivity(), value, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String responseString) {
                newProgressDialog.dismiss();
                if (TextUtils.isEmpty(responseString)) {
                    btnGetCode.setClickable(true);
                    ReturnCodeUtils.show(getActivity());
                    return;
                }
                CodeSend codeSend = gson.fromJson(responseString, CodeSend.class);
                if (codeSend == null) {
                    btnGetCode.setClickable(true);
                    ReturnCodeUtils.show(getActivity());
                    return;
                }
                // On success the countdown Runnable is posted with no delay, so the first "60s"
                // appears at once. The button then stays unclickable until the countdown ends.
                if ("0".equals(codeSend.getCode())) {
                    //发送成功 开启定时器
                    btnGetCode.postDelayed(runnable, 0);
                    ToastUtils.show(getActivity(), getString(R.string.verification_code_sent));
                } else {
                    btnGetCode.setClickable(true);
                    ReturnCodeUtils.show(getActivity(), codeSend.getCode(), codeSend.getDesc());
                }
            }

            @Override
            public void callBackWhenFail(String errorMessage) {
                newProgressDialog.dismiss();
                btnGetCode.setClickable(true);
                ToastUtils.show(getActivity(), errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick, so the Runnable does not run against this screen's
        // button after the screen is destroyed.
        if (runnable != null) {
            btnGetCode.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 222 and result code 333 is handled. The "position" extra
        // defaults to 0 and is saved, so it is restored the next time the screen opens.
        if (requestCode == 222 && resultCode == 333) {
            position = data.getIntExtra("position", 0);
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
}
