/*
 * Runs a two-step phone number change, with the same screen opened first with type 0 to prove the
 * current number and then with type 1 to set a new one. In each step the user requests a
 * verification code through getCode, which starts a 60-second button countdown on success. The
 * user then submits through verifyPhone, which validates the input and sends either the check
 * request or the new-number request. The chosen country index and the list parsed from
 * country.json supply the area code, which each request adds as regions when the index lies within
 * the list. A successful check launches the type 1 instance carrying the checked number, and a
 * successful change stores the new number and finishes every instance.
 */
package com.ixtavex.app.module.my.activity;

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
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.login.activity.NationalRegionActivity;
import com.ixtavex.app.module.login.bean.CodeSend;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdatePhoneNumberActivity extends BaseActivity {

    TextView tvBreakTitle;
    TextView tvNationalRegion;
    EditText etPhoneNumber;
    ImageView ivDeletePhoneNumber;
    TextView tvAreaCode;
    Button btnCarryOut;
    Button btnGetCode;
    EditText etCode;

    /**
     * Country entries parsed from the country.json asset in initViews. If this is null or not
     * longer than position, no region name, area code or regions parameter is used anywhere.
     */
    private ArrayList<NationalRegion> list;
    private NewProgressDialog newProgressDialog;
    /**
     * Index into list for the chosen country. It is restored from SharePreUtil on start and saved
     * again whenever a country is picked in onActivityResult.
     */
    private int position;
    //0旧手机号码，1新手机号码
    private int type;
    /**
     * Number checked in the type 0 step, received through the phoneNumber extra and sent as
     * mobile1 by verifyNewPhone. It stays empty in a type 0 instance, which never reads it.
     */
    private String oldPhoneNumber = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_update_phone_number;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_update_phone_number;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so a launch without it always starts at the old-number
        // step.
        type = getIntent().getIntExtra("type", 0);
        tvBreakTitle.setText(getString(R.string.modify_phone));
        position = SharePreUtil.getAreaCode();
        String s = AssetsReader.getFromAssets(getActivity(), "country.json");
        list = gson.fromJson(s, new TypeToken<ArrayList<NationalRegion>>() {
        }.getType());
        // The size check covers a stored index beyond the parsed list. For example, position 5
        // with 3 entries leaves both labels at their layout defaults.
        if (list != null && list.size() > position) {
            if ("cn".equals(HttpUtil.getLanguage())) {
                tvNationalRegion.setText(list.get(position).getZh());
            } else {
                tvNationalRegion.setText(list.get(position).getEn());
            }
            tvAreaCode.setText("+" + list.get(position).getCode());
        }
        // In the old-number step the field is filled with the stored user name and made
        // non-focusable, so the check runs against that stored number. Only the new-number step
        // lets the user type a number.
        if (type == 0) {
            etPhoneNumber.setText(SharePreUtil.getUserName());
            etPhoneNumber.setHint(R.string.old_mobile_phone_number);
            btnCarryOut.setText(R.string.next_step);
            etPhoneNumber.setFocusable(false);
        } else {
            oldPhoneNumber = getIntent().getStringExtra("phoneNumber");
            etPhoneNumber.setFocusable(true);
        }
        // Created once here and shared by verifyPhone and getCode. Each request callback dismisses
        // it on both success and failure.
        newProgressDialog = new NewProgressDialog(this);
        initEditText();
    }

    /**
     * Shows the clear icon only while the number field has text. The delete click also hides the
     * icon directly.
     */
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

    /**
     * Receives clicks from the views wired up in the view binding. Request code 222 is what
     * onActivityResult matches for the country picker.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_national_region:
                Intent i = new Intent(UpdatePhoneNumberActivity.this, NationalRegionActivity.class);
                startActivityForResult(i, 222);
                break;
            case R.id.iv_delete_phone_number:
                etPhoneNumber.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_carry_out:
                //验证
                verifyPhone();
                break;
            case R.id.btn_get_code:
                //获取验证码
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty number, empty code, then a code
     * shorter than 6 characters. Longer codes pass. The dialog is shown here, so both verify
     * methods depend on their callbacks to dismiss it.
     */
    void verifyPhone() {
        String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getString(R.string.verification_code_must_be_filled));
            return;
        }
        if (code.length() < 6) {
            ToastUtils.show(this, getString(R.string.verification_code_cannot_be_lower_than_6_digits));
            return;
        }
        newProgressDialog.show();
        if (type == 0) {
            verifyOldPhone(phoneNumber, code);
        } else {
            verifyNewPhone(phoneNumber, code);
        }
    }

    /**
     * Asks the server to confirm the code for the current number. On a "0" response it opens a new
     * type 1 instance on top of this one without finishing this instance, which is only closed by
     * the finishing loop in verifyNewPhone.
     */
    void verifyOldPhone(final String phoneNumber, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "mobile.check");
        map.put("mobile", phoneNumber);
        map.put("verification_code", code);
        if (list != null && list.size() > position) {
            map.put("regions", "+" + list.get(position).getCode());
        }
        HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String returns) {
                newProgressDialog.dismiss();
                // An empty body, a body that parses to null, and a code other than "0" each end in
                // a ReturnCodeUtils message. Only the last case passes along the server's code and
                // desc.
                if (!TextUtils.isEmpty(returns)) {
                    NoDataBean noDataBean = gson.fromJson(returns, NoDataBean.class);
                    if (noDataBean != null) {
                        if ("0".equals(noDataBean.getCode())) {
                            Intent intent = new Intent(UpdatePhoneNumberActivity.this, UpdatePhoneNumberActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("phoneNumber", phoneNumber);
                            startActivity(intent);
                        } else {
                            ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String mistake) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), mistake);
            }
        });
    }

    /**
     * Submits the new number together with the checked old one. On a "0" response the stored user
     * name becomes the new number, and then every UpdatePhoneNumberActivity held in
     * StaticVariable.activitys is finished.
     */
    void verifyNewPhone(final String phoneNumber, String code) {
        HashMap<String, String> map = new HashMap<>();
        //mobile1: 修改前的手机号, mobile: 修改后的手机号
        map.put("method", "mobile.new");
        map.put("mobile1", oldPhoneNumber);
        map.put("mobile", phoneNumber);
        map.put("verification_code", code);
        if (list != null && list.size() > position) {
            map.put("regions", "+" + list.get(position).getCode());
        }
        HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String returns) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(returns)) {
                    NoDataBean noDataBean = gson.fromJson(returns, NoDataBean.class);
                    if (noDataBean != null) {
                        if ("0".equals(noDataBean.getCode())) {
                            SharePreUtil.setUserName(phoneNumber);
                            ToastUtils.show(UpdatePhoneNumberActivity.this, getString(R.string.successfully_modified));
                            //修改成功后结束所有修改手机号页面
                            for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                                if (StaticVariable.activitys.get(i) instanceof UpdatePhoneNumberActivity) {
                                    StaticVariable.activitys.get(i).finish();
                                }
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String mistake) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), mistake);
            }
        });
    }

    /**
     * The button is made unclickable before the request so repeated taps cannot send several
     * codes. Every path except success makes it clickable again, and on success the countdown
     * keeps it disabled.
     */
    void getCode() {
        String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, getString(R.string.phone_number_can_not_be_blank));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "code.send");
        map.put("mobile", phoneNumber);
        //4修改手机号1;5修改手机号2
        if (type == 0) {
            map.put("type", "4");
        } else {
            map.put("type", "5");
        }
        if (list != null && list.size() > position) {
            map.put("regions", "+" + list.get(position).getCode());
        }
        btnGetCode.setClickable(false);
        newProgressDialog.show();
        HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String returns) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(returns)) {
                    CodeSend codeSend = gson.fromJson(returns, CodeSend.class);
                    if (codeSend != null) {
                        if ("0".equals(codeSend.getCode())) {
                            // A zero delay queues the first tick on the button's thread rather
                            // than running it inside this callback.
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
            public void callBackWhenFail(String mistake) {
                newProgressDialog.dismiss();
                btnGetCode.setClickable(true);
                ToastUtils.show(getActivity(), mistake);
            }
        });
    }

    /**
     * Seconds shown on the code button. It is reset to 60 when a countdown ends, so the next
     * successful send starts a fresh count.
     */
    int countdown = 60;
    /**
     * Each run shows the current value, decrements it and reschedules itself one second later. The
     * button shows 60s, 59s, down to 0s; on that last run countdown becomes -1, so it resets to 60
     * and the reacquire text replaces 0s straight away, about 60 seconds after the send.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(countdown + "s");
            // Applied again on every tick so the button stays unclickable for the whole countdown.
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
        // Removing the pending callback stops the countdown from rescheduling itself on this
        // activity's button after the activity is destroyed.
        if (runnable != null) {
            btnGetCode.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //区号
        //选择国家后
        if (requestCode == 222 && resultCode == 333) {
            // Result code 333 marks a country pick, and the index defaults to 0 if the extra is
            // absent. The index is saved so the next launch restores it, and the labels are
            // refreshed under the same bounds check as in initViews.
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
