/*
 * Starts the system camera so that the photo is written into a file the caller chooses. takePhoto
 * creates the parent folder, exposes the file through the app's FileProvider and starts the
 * capture intent with requestCode.
 */
package com.ixtavex.app.uitls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照取图给文字识别用;识别本身由调用的界面在 onActivityResult 里交给 OCR SDK
 */
public class Ocr {

    /**
     * 打开系统相机,照片写入 outFile,结果以 requestCode 回到 activity
     */
    public void takePhoto(Activity activity, int requestCode, File outFile) {
        File dir = outFile.getParentFile();
        // Parent folders are created here because the camera writes straight into outFile; the
        // result of mkdirs is not checked.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The authority must match a provider in the manifest, and outFile must lie under a path
        // that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.ixtavex.app.fileprovider", outFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the receiving camera app temporary read and write access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
