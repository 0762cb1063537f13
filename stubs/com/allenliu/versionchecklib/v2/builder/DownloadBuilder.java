// Stand-in for CheckVersionLib v2 (not served by any registry here): shows the app's update
// dialog; its versionchecklib_version_dialog_commit view downloads the APK with okhttp into the
// APK path (progress and result on the main thread) and hands it to Android's installer;
// versionchecklib_version_dialog_cancel closes it.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener customVersionDialogListener;
    private String downloadAPKPath;
    private boolean showDownloadingDialog = true;
    private boolean forceRedownload;
    private APKDownloadListener apkDownloadListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        this.downloadAPKPath = path;
        return this;
    }

    /** Kept; this stand-in shows no downloading dialog of its own. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        this.showDownloadingDialog = show;
        return this;
    }

    /** When false, an APK already at the path is reported as downloaded without fetching it. */
    public DownloadBuilder setForceRedownload(boolean force) {
        this.forceRedownload = force;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.apkDownloadListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        // Needs setCustomVersionDialogListener first: with no listener set, this stub throws a
        // NullPointerException here, unlike the library, which then shows its own default dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = dialog.findViewById(viewId(context, "versionchecklib_version_dialog_commit"));
        View cancel = dialog.findViewById(viewId(context, "versionchecklib_version_dialog_cancel"));
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void download(final Context context) {
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        final File file = new File(downloadAPKPath, TextUtils.isEmpty(name) ? "update.apk" : name);
        if (!forceRedownload && file.exists()) {
            downloaded(context, file);
            return;
        }
        // Downloads on a plain worker thread and shows no notification, whereas the library
        // downloads in its own service and by default reports progress in a notification.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).execute();
                    try {
                        if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                        file.getParentFile().mkdirs();
                        long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int last = -1;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                if (percent != last) {
                                    last = percent;
                                    deliver(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (apkDownloadListener != null) apkDownloadListener.onDownloading(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    downloaded(context, file);
                } catch (Exception e) {
                    file.delete();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (apkDownloadListener != null) apkDownloadListener.onDownloadFail();
                        }
                    });
                }
            }
        }).start();
    }

    /** Reports the package and hands it to Android's installer, through the app's FileProvider. */
    private void downloaded(final Context context, final File file) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (apkDownloadListener != null) apkDownloadListener.onDownloadSuccess(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses the app's own "<package>.fileprovider" authority, which the app must
                // declare for the APK path, whereas the library ships its own provider for this.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }

    private void deliver(Runnable r) {
        mainHandler.post(r);
    }
}
