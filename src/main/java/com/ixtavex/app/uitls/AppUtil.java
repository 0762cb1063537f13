/*
 * Holds app-wide static state (font name, shared typeface, an in-progress download flag) and runs
 * the update check. CheckVersion posts a version request. When the server reports a higher version
 * number, it passes the package URL to AllenVersionChecker, whose download callbacks set
 * updateStatus so that later checks stop early while a download runs. The flag argument decides
 * whether the user is told about no-update and error outcomes, and the passed dialog is dismissed
 * once any outcome arrives.
 */
package com.ixtavex.app.uitls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.google.gson.Gson;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseDialog;
import com.ixtavex.app.module.home.bean.AppVersion;

import java.io.File;
import java.util.HashMap;

public class AppUtil {
    public static String fontName = "";//字体名称
    /**
     * True from a download's first progress callback until its success or failure; CheckVersion
     * reads it to refuse a second update.
     */
    public static boolean updateStatus;
    public static Typeface globalFont;
    /**
     * Fills a new DisplayMetrics from the default display of the window service obtained through
     * the given context.
     */
    public static DisplayMetrics getDisplayMetrics(Context context){
        WindowManager wm = (WindowManager) context.getSystemService( context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return  dm;
    }
    public static void CheckVersion(Context context, final int localVersion, final boolean flag, Dialog dialog){
        // While a download is running the request is skipped entirely: the caller's dialog is
        // closed and an upgrading notice is shown, whatever flag is.
        if (updateStatus) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.show(context,context.getString(R.string.upgrading));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.v");
        HttpUtil.post(context, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                //上面传过来的弹窗
                if (dialog!=null){
                    dialog.dismiss();
                }
                // An empty body, a null parse result and a code other than "0" each lead to an
                // error message, but only when flag is set; code "0" with null data gives no
                // feedback at all.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AppVersion appVersion = gson.fromJson(result, AppVersion.class);
                    if (appVersion != null) {
                        if ("0".equals(appVersion.getCode())) {
                            if (appVersion.getData()!=null) {
                                // Only a strictly higher server version triggers a download; for
                                // example, local 12 and server 12 fall through to the up-to-date
                                // toast when flag is set.
                                if (appVersion.getData().getVersionNo() > localVersion) {
                                    //使用新版本更新
                                    DownloadBuilder downloadBuilder = AllenVersionChecker
                                            .getInstance()
                                            .downloadOnly(
                                                    UIData.create().setDownloadUrl(HttpUtil.fileUrl+ appVersion.getData().getInstallationPackageName())
                                            );
                                    downloadBuilder.setCustomVersionDialogListener(createCustomDialogTwo(appVersion.getData().getVersionUpdateContent()));
                                    // The APK goes to a PUTY folder under the app's internal files
                                    // directory, with no downloading dialog and a forced
                                    // re-download of the file.
                                    downloadBuilder.setDownloadAPKPath(context.getFilesDir()+"/PUTY/");
                                    downloadBuilder.setShowDownloadingDialog(false);
                                    downloadBuilder.setForceRedownload(true);
                                    downloadBuilder.setApkDownloadListener(new APKDownloadListener() {
                                        @Override
                                        public void onDownloading(int progress) {
                                            // This is set on every progress tick, so the guard at
                                            // the top of CheckVersion takes effect from the first
                                            // tick onward.
                                            updateStatus = true;
                                        }

                                        @Override
                                        public void onDownloadSuccess(File file) {
                                            updateStatus = false;
                                        }

                                        @Override
                                        public void onDownloadFail() {
                                            updateStatus = false;
                                        }
                                    });
                                    downloadBuilder.executeMission(context);
                                } else if (flag) {
                                    ToastUtils.show(context, context.getResources().getString(R.string.It_is_the_latest_version));
                                }
                            }
                        } else {
                            //接口返回错误
                            if (flag){
                                ReturnCodeUtils.show(context, appVersion.getCode(),appVersion.getDesc());
                            }
                        }
                    }else{
                        if (flag) {
                            ReturnCodeUtils.show(context);
                        }
                    }
                }else{
                    if (flag) {
                        ReturnCodeUtils.show(context);
                    }
                }
            }
            // Builds the listener the downloader calls for its update prompt: a BaseDialog from
            // the version-update layout that shows the server's change text and can be dismissed
            // by touching outside.
            private CustomVersionDialogListener createCustomDialogTwo(final String msg) {
                return (context1, versionBundle) -> {
                    BaseDialog baseDialog = new BaseDialog(context1, R.style.BaseDialog, R.layout.popup_version_update);
                    TextView tvMsg = baseDialog.findViewById(R.id.tv_update_content);
                    tvMsg.setText(msg);
                    baseDialog.setCanceledOnTouchOutside(true);
                    return baseDialog;
                };
            }

            @Override
            public void callBackWhenFail(String error) {
                //上面传过来的弹窗
                if (dialog!=null){
                    dialog.dismiss();
                }
                // On a failed request the error text is shown only when flag is set; the dialog is
                // closed either way.
                if (flag) {
                    ToastUtils.show(context, error);
                }
            }
        });
    }
}
