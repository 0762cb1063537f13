/*
 * Shows the firmware version and release notes passed in the launching Intent and, when the update
 * button is tapped, sends a .bin firmware image to the printer through PrinterInstance. If a file
 * with the image's name (the last segment of its path) already exists in the app's internal files
 * directory, it is sent at once. Otherwise it is first downloaded from HttpUtil.fileUrl plus the
 * given path into a .tmp file, renamed, and then sent. Sending runs on a new background Thread,
 * kept in the thread field, which enters update mode, checks readiness, calls sendData and reports
 * each outcome with toasts posted to the UI thread.
 */
package com.ixtavex.app.module.my.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.uitls.ToastUtils;
import com.telrovex.sdk.PrinterInstance;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class FirmwareUpgradeActivity extends BaseActivity {

    /**
     * Filled in by FirmwareUpgradeActivity_ViewBinding; initViews writes the title, version name
     * and release notes into them.
     */
    TextView tvBreakTitle;
    TextView tvVersion;
    TextView tvUpdateContext;

    /**
     * Server-relative path of the firmware image, read from the Intent in initViews; an upgrade
     * starts only when it ends in ".bin".
     */
    private String installationPackageName;
    /**
     * Last upload thread started; each upgrade attempt overwrites it with a new one.
     */
    private Thread thread;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_firmware_upgrade;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.firmware_upgrade));
        Intent intent = getIntent();
        String versionName = intent.getStringExtra("versionName");
        String versionUpdateContent = intent.getStringExtra("versionUpdateContent");

        tvVersion.setText(versionName);
        tvUpdateContext.setText(versionUpdateContent);
        installationPackageName = intent.getStringExtra("installationPackageName");
    }

    @Override
    protected void initData() {

    }


    /**
     * Click target wired by the view binding for the back button and the download/update button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_download_update:
                // Null, empty or non-".bin" paths show the upgrade-failed toast and nothing else
                // happens.
                if (!TextUtils.isEmpty(installationPackageName) && installationPackageName.endsWith(".bin")) {
                    String[] split = installationPackageName.split("/");
                    String fileName = "";
                    if (split != null) {
                        // split never returns null, so this takes the last segment, e.g.
                        // "fw/v2/printer.bin" gives "printer.bin".
                        fileName = split[split.length - 1];
                    }
                    // The image is cached under its bare file name in internal storage, so a copy
                    // downloaded earlier is reused without a network request.
                    String path = getFilesDir().getPath() + "/";
                    File file = new File(path + fileName);
                    if (file.exists()) {
                        // Touches outside the dialog don't close it, so it stays up for the whole
                        // transfer; myIsSendData dismisses it.
                        NewProgressDialog upDataDialog = new NewProgressDialog(getActivity(), getString(R.string.during_upgrade), 1);
                        upDataDialog.setCanceledOnTouchOutside(false);
                        upDataDialog.show();
                        // The printer calls include two 500 ms sleeps and a blocking sendData, so
                        // they run off the UI thread.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                myIsSendData(file.getPath(), upDataDialog);
                            }
                        });
                        thread.start();
                    } else {
                        downloadInstallationPackage(installationPackageName, fileName);
                    }
                } else {
                    ToastUtils.show(this, getString(R.string.upgrade_failed));
                    return;
                }

                break;

        }
    }

    //下载安装包
    void downloadInstallationPackage(String file, String fileName) {
        // Empty path: show the upgrade-failed toast and return before any dialog or request is
        // created.
        if (TextUtils.isEmpty(file)) {
            ToastUtils.show(this, getString(R.string.upgrade_failed));
            return;
        }
        // Download dialog, dismissed in either onError or onResponse.
        final NewProgressDialog progressDialog = new NewProgressDialog(getActivity(), getString(R.string.downloading));
        progressDialog.show();

        String path = getFilesDir().getPath() + "/";
        // The request is tagged "cancelDownloadApk" so OkHttpUtils can cancel it by tag. The body
        // is written to fileName + ".tmp", so a partly written download never carries the final
        // name that the click handler checks with exists().
        OkHttpUtils.get().tag("cancelDownloadApk").//
                url(HttpUtil.fileUrl + file).build().//
                execute(new FileCallBack(path, fileName + ".tmp") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.show(getActivity(), getString(R.string.upgrade_failed));
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only passed on to the superclass; no view shows it.
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        progressDialog.dismiss();
                        File target = new File(path + fileName);
                        // If the rename fails, the upload still goes ahead from the .tmp file, but
                        // the next tap won't find the final name and downloads again.
                        final File image = response.renameTo(target) ? target : response;
                        NewProgressDialog upDataDialog = new NewProgressDialog(getActivity(), getString(R.string.during_upgrade), 1);
                        upDataDialog.setCanceledOnTouchOutside(false);
                        upDataDialog.show();
                        // Same upload path as the cached-file branch in onViewClicked.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                myIsSendData(image.getPath(), upDataDialog);
                            }
                        });
                        thread.start();
                    }
                });
    }


    /**
     * Runs on the worker thread. Steps: enterUpdateMode must return 1, wait 500 ms, call
     * isSupportUpgrade, wait 500 ms, isSendData must be true, then sendData(file). A failed mode
     * switch or readiness check dismisses the dialog and shows the upgrade-failed toast.
     */
    private void myIsSendData(String file, final NewProgressDialog progressDialog) {
        int res = PrinterInstance.getInstance().enterUpdateMode();
        if (res == 1) {
            try {
                // Pause between printer commands; an interrupted sleep is only logged and the
                // sequence carries on.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrinterInstance.getInstance().isSupportUpgrade();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PrinterInstance.getInstance().isSendData()) {

                // Toasts have to be shown on the UI thread, so every message from this worker goes
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.ready_to_send_data), Toast.LENGTH_SHORT)
                                .show();
                    }
                });

                // Blocks until the transfer ends. Result -2 shows the write-failed message, -1 the
                // read-failed message, and 0 the success message before the activity closes.
                int resUpdata = PrinterInstance.getInstance().sendData(file);
                switch (resUpdata) {
                    case -2:
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, getString(R.string.writing_data_failed), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                        break;
                    case -1:
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, getString(R.string.failed_to_read_data), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                        break;
                    case 0:
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, getString(R.string.update_successed), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                        finish();
                        break;
                }
            } else {
                progressDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.upgrade_failed), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, getString(R.string.upgrade_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Returns the external storage root with a trailing separator when its state is mounted or
     * shared, and null otherwise; for example, a root of "/sdcard" gives "/sdcard/".
     */
    public String getSDCardPath() {
        File sdcardDir = null;
        // 判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        if (sdcardDir != null) {
            return sdcardDir.toString() + File.separator;
        }
        return null;
    }

}
