/*
 * Helpers that capture and crop photos into the app's cache directory. startCamera hands off to
 * Ocr.takePhoto with REQUEST_CAMERA. cropImageUri starts the system crop action with REQUEST_CROP
 * and returns the output path before the crop has run, so the caller keeps that path and can
 * decode it with getBitmaoFromSd after the result arrives.
 */
package com.ixtavex.app.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class TakePhotoUtil {
    /** 拍照的请求码,调用方在 onActivityResult 里按 1000 处理 */
    public static final int REQUEST_CAMERA = 1000;
    /** 系统裁剪的请求码 */
    public static final int REQUEST_CROP = 10012;

    /**
     * 拍照,照片存为 getCacheDirectory(activity, null)/fileName
     */
    public static void startCamera(Activity activity, String fileName) {
        // The photo goes into the cache root; e.g. fileName "a.jpg" gives cacheDir/a.jpg, which
        // the FileProvider must expose for getUriForFile to succeed.
        new Ocr().takePhoto(activity, REQUEST_CAMERA, new File(getCacheDirectory(activity, null), fileName));
    }

    /**
     * 应用缓存目录;type 不为空时为其下的子目录
     */
    public static File getCacheDirectory(Context context, String type) {
        // A null type means the cache root itself; e.g. type "img" gives cacheDir/img.
        File dir = type == null ? context.getCacheDir() : new File(context.getCacheDir(), type);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the directory is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Uri 转本地路径
     */
    public static String getPath(Context context, Uri uri) {
        return FileUri2String.getFilePath(context, uri);
    }

    /**
     * 调用系统裁剪,裁剪结果写到缓存目录,返回其路径
     */
    public static String cropImageUri(Uri uri, Activity activity) {
        // A millisecond timestamp names each crop output, so crops started at different times
        // write to different files.
        File out = new File(getCacheDirectory(activity, null), "crop_" + System.currentTimeMillis() + ".jpg");
        // This action is resolved only if some installed app declares an activity for it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // return-data false asks for the result in the EXTRA_OUTPUT file and not as a Bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.ixtavex.app.fileprovider", out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
        // Returned at once; the file is filled only when the crop activity finishes.
        return out.getPath();
    }

    /**
     * 读取本地图片文件
     */
    public static Bitmap getBitmaoFromSd(String path) {
        // Decodes at full size; decodeFile returns null when the file is missing or cannot be
        // decoded.
        return BitmapFactory.decodeFile(path);
    }
}
