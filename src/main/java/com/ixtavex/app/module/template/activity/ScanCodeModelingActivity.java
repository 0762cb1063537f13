/*
 * Camera QR scanning screen built on ZXingView. With the "type" extra set to 1, it returns the
 * decoded text as its result and closes. Otherwise it looks up a template by the decoded text over
 * HTTP and opens TemplateDetailsActivity. On any empty, error or failed response, it calls
 * startSpot so the user can scan again. The camera starts in onStart, stops in onStop and is
 * released in onDestroy. The flashlight button's visibility depends on the reported brightness and
 * the torch state together.
 */
package com.ixtavex.app.module.template.activity;

import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.HashMap;

public class ScanCodeModelingActivity extends BaseActivity {
    ZXingView zxZxingView;
    ImageButton imgBtnFlashlight;

    /**
     * isOpenFlashlight follows the torch as toggled by the button. isDark holds the latest
     * brightness report. The button is hidden only when it is bright and the torch is off.
     */
    boolean isOpenFlashlight;
    boolean isDark;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_scan_code_modeling;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_scan_code_modeling;
    }

    @Override
    protected void initViews() {
        // Read once and captured by the delegate. The value 1 means return-result mode; any other
        // value, including a missing extra (0), means template lookup.
        int type = getIntent().getIntExtra("type",0);
        zxZxingView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                if (type == 1){
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.show(ScanCodeModelingActivity.this, getString(R.string.the_ar_code_incorrect));
                        zxZxingView.startSpot();
                    } else {
                        getTemplate(result);
                    }
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {

            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
                ScanCodeModelingActivity.this.isDark = isDark;
                // Darkness always shows the button. In brightness it is hidden only if the torch
                // is off, so a lit torch can still be switched off.
                if (isDark) {
                    imgBtnFlashlight.setVisibility(View.VISIBLE);
                } else {
                    if (!isOpenFlashlight) {
                        imgBtnFlashlight.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Decoding is limited to the area inside the scan box.
        zxZxingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
    }

    // Fails only when a char is U+FFFD or U+FFFF
    public static boolean isChineseCharacter(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (!((c >= 0 && c < 0xFFFD) || (c > 0xFFFD && c < 0xFFFF))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when str contains the fixed literal sequence anywhere, and false otherwise. A
     * null str throws NullPointerException.
     */
    public static boolean isSpecialCharacter(String str) {
        if (str.contains("ï¿½")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts a template.get request for the scanned identifier with is_public "1". The detail
     * screen opens only when the body is non-empty, parses, has code "0" and holds a non-empty
     * data list. Every other outcome shows a message and restarts recognition.
     */
    void getTemplate(String tTemplateIdentification) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "template.get");
        params.put("tTemplateIdentification", tTemplateIdentification);
        params.put("is_public", "1");
        HttpUtil.post(getActivity(), params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    TemplateGet templateGet = gson.fromJson(body, TemplateGet.class);
                    if (templateGet != null) {
                        if ("0".equals(templateGet.getCode())) {
                            if (templateGet.getData() != null && templateGet.getData().size() > 0) {
                                Intent intent = new Intent(ScanCodeModelingActivity.this, TemplateDetailsActivity.class);
                                intent.putExtra("actionType", 1);
                                // Only the first template is passed on, as JSON in a static field
                                // of the detail activity. It is set before startActivity so the
                                // new screen can read it. finish removes the scanner from the back
                                // stack.
                                TemplateDetailsActivity.templateData = gson.toJson(templateGet.getData().get(0));
                                startActivity(intent);
                                finish();
                            } else {
                                ReturnCodeUtils.show(getActivity(), "", getString(R.string.no_related_template));
                                zxZxingView.startSpot();
                            }
                        } else {
                            // A non-zero code shows the server's own code and description.
                            ReturnCodeUtils.show(getActivity(), templateGet.getCode(), templateGet.getDesc());
                            zxZxingView.startSpot();
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                        zxZxingView.startSpot();
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                    zxZxingView.startSpot();
                }
            }

            @Override
            public void callBackWhenFail(String msg) {
                ToastUtils.show(getActivity(), msg);
                zxZxingView.startSpot();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so the camera preview and the scan box resume after the screen
        // returns from the background.
        zxZxingView.startCamera(); // 打开摄像头开始预览
        zxZxingView.startSpotAndShowRect(); // 显示扫描框并开始识别
    }

    @Override
    protected void onStop() {
        // The preview is stopped before the superclass call, which pairs with startCamera in
        // onStart.
        zxZxingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The torch flag is cleared and the flashlight is closed before the scanner view is
        // destroyed.
        isOpenFlashlight = false;
        zxZxingView.closeFlashlight();
        zxZxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_btn_flashlight:
                // Each branch reads the state from before the click, and the flag is flipped only
                // at the end. So the first tap turns the torch on and shows the "true" icon.
                if (!isOpenFlashlight) {
                    imgBtnFlashlight.setImageResource(R.mipmap.ic_flashlight_true);
                    zxZxingView.openFlashlight(); // 打开闪光灯
                } else {
                    imgBtnFlashlight.setImageResource(R.mipmap.ic_flashlight_false);
                    zxZxingView.closeFlashlight(); // 关闭闪光灯
                    // In the dark the button stays, so the torch can be turned on again.
                    if (!isDark) {
                        imgBtnFlashlight.setVisibility(View.GONE);
                    }
                }
                isOpenFlashlight = !isOpenFlashlight;
                break;
        }
    }
}
