/*
 * First step of password recovery: the user picks a country region, requests an SMS code with
 * method "code.send" and submits it with "mobile.check". On a "0" code it opens
 * ForgetPassword2Activity with the phone number. The region list is parsed from the country.json
 * asset, and position, an index into that list, is read from and saved to SharePreUtil; each use
 * of position is guarded by the list size. After a code is sent, runnable counts the button down
 * once a second and re-enables it at the end, and onDestroy removes it.
 */
package com.ixtavex.app.module.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.login.bean.CodeSend;
import com.ixtavex.app.module.login.bean.MobileCheck;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity {


    TextView tvBreakTitle;
    TextView tvNationalRegion;
    TextView tvAreaCode;
    EditText etPhoneNumber;
    ImageView ivDeletePhoneNumber;
    EditText etCode;
    Button btnGetCode;
    /**
     * Seconds left in the resend countdown; runnable decrements it and resets it to 60 when it
     * finishes.
     */
    int countdown = 60;
    private ArrayList<NationalRegion> list;
    /**
     * Index of the selected region in list, stored through SharePreUtil; it can exceed the list
     * size, so every reader checks the bound.
     */
    private int position;
    private NewProgressDialog newProgressDialog;


    @Override
    protected void initViews() {
        tvBreakTitle.setText(R.string.forget_password);
        position = SharePreUtil.getAreaCode();
        String countryJson = AssetsReader.getFromAssets(getActivity(),"country.json");
        // Parsed into a local and then stored, so list stays null when Gson yields null.
        ArrayList<NationalRegion> list =gson.fromJson(countryJson,new TypeToken<ArrayList<NationalRegion>>(){}.getType());
        this.list =list;
        // When there is no list or the index is out of range, the region and area-code labels keep
        // their layout text and no "regions" parameter is sent later. For example, position 5 with
        // a 3-entry list skips this whole block.
        if(list!=null&&list.size()>position){
            // "cn" selects the Chinese region name; any other language gets the English one.
            if("cn".equals(HttpUtil.getLanguage())) {
                tvNationalRegion.setText(list.get(position).getZh());
            }else {
                tvNationalRegion.setText(list.get(position).getEn());
            }
            // The area code is shown with a leading "+", the same form sent as "regions".
            tvAreaCode.setText("+"+list.get(position).getCode());
        }
        initEditText();
        newProgressDialog = new NewProgressDialog(this);
    }

    private void initEditText() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    ivDeletePhoneNumber.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePhoneNumber.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_phone_number:
                etPhoneNumber.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_national_region:
                Intent intent = new Intent(this, NationalRegionActivity.class);
                // Request code 222 is matched in onActivityResult together with result code 333.
                startActivityForResult(intent, 222);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_next_step:
                proofreadingVerificationCode();
                break;
        }
    }

    /**
     * 校对验证码
     */
    void proofreadingVerificationCode() {
        // Declared final because the success callback passes it on as the "mobile" extra.
        final String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getString(R.string.verification_code_must_be_filled));
            return;
        }
        // Only a minimum length of 6 is checked; longer codes are sent unchanged.
        if (code.length() < 6) {
            ToastUtils.show(this, getString(R.string.verification_code_cannot_be_lower_than_6_digits));
            return;
        }

        newProgressDialog.show();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", "mobile.check");
        parms.put("mobile", phoneNumber);
        parms.put("verification_code", code);
        if(list!=null&&list.size()>position){
            parms.put("regions","+"+list.get(position).getCode());
        }
        HttpUtil.post(getActivity(), parms, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String res) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(res)) {
                    MobileCheck noData = gson.fromJson(res, MobileCheck.class);
                    if (noData != null) {
                        // This activity stays open beneath ForgetPassword2Activity, which finishes
                        // it after a successful reset.
                        if ("0".equals(noData.getCode())) {
                            Intent intent = new Intent(ForgetPasswordActivity.this, ForgetPassword2Activity.class);
                            intent.putExtra("mobile", phoneNumber);
                            startActivity(intent);
                        } else {
                            ReturnCodeUtils.show(getActivity(), noData.getCode(), noData.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String res) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), res);
            }
        });
    }

    /**
     * 获取验证码
     */
    void getCode() {
        String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", "code.send");
        parms.put("mobile", phoneNumber);
        parms.put("type", "3");
        if(list!=null&&list.size()>position){
            parms.put("regions","+"+list.get(position).getCode());
        }
        // Disabled before the request so repeated taps cannot send several codes; every failure
        // path below enables it again, while the success path leaves it to runnable.
        btnGetCode.setClickable(false);
        newProgressDialog.show();
        HttpUtil.post(getActivity(), parms, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String res) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(res)) {
                    CodeSend codeSend = gson.fromJson(res, CodeSend.class);
                    if (codeSend != null) {
                        if ("0".equals(codeSend.getCode())) {
                            // A delay of 0 runs the first tick on the next pass of the message
                            // queue, so "60s" appears right away.
                            btnGetCode.postDelayed(runnable, 0);
                            ToastUtils.show(getActivity(), getString(R.string.verification_code_sent));
                        } else {
                            btnGetCode.setClickable(true);
                            ReturnCodeUtils.show(getActivity(), codeSend.getCode(), codeSend.getDesc());
                        }
                    } else {
                        btnGetCode.setClickable(true);
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    btnGetCode.setClickable(true);
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String res) {
                newProgressDialog.dismiss();
                btnGetCode.setClickable(true);
                ToastUtils.show(getActivity(), res);
            }
        });
    }

    /**
     * Each tick shows the current count, decrements it, and reposts itself one second later while
     * the count is still at least 0. Starting at 60, the button shows 60s down to 0s over 61
     * ticks. On the tick that shows 0s, countdown becomes -1, so it resets to 60, enables the
     * button and shows the reacquire text.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(countdown + "s");
            // Set again on every tick, so the button stays disabled for the whole countdown.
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
    protected void onDestroy() {
        if (runnable != null) {
            // Removes any pending tick so it cannot update the button after the activity is
            // destroyed.
            btnGetCode.removeCallbacks(runnable);
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == 333) {
            // Falls back to index 0 when the extra is absent. The index is saved before the bounds
            // check, which is also how initViews reads it back.
            position = data.getIntExtra("position", 0);
            SharePreUtil.setAreaCode(position);
            if(list!=null&&list.size()>position){
                if("cn".equals(HttpUtil.getLanguage())) {
                    tvNationalRegion.setText(list.get(position).getZh());
                }else {
                    tvNationalRegion.setText(list.get(position).getEn());
                }
                tvAreaCode.setText("+"+list.get(position).getCode());
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_forget_password;
    }
}
