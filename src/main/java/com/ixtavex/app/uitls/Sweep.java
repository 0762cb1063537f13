/*
 * Opens ScanCodeModelingActivity for a result under the caller's request code, passing type 1. On
 * API 23 and above it checks the camera permission first, and if the permission is missing it asks
 * for it through BaseActivity. The permission callback then calls initSweep again, so the launch
 * goes through the granted branch.
 */
package com.ixtavex.app.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.module.template.activity.ScanCodeModelingActivity;

/**
 * 调起摄像机初始化
 */

public class Sweep {
    /**
     * The activity must be a BaseActivity whenever the permission request path runs; the cast
     * below fails otherwise.
     */
    public static void initSweep(final Activity context, TextView editText, final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            //检查相机权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            // 0 equals PERMISSION_GRANTED.
            if (checkCallPhonePermission == 0) {
                //调起相机
                Intent intent = new Intent(context, ScanCodeModelingActivity.class);
                intent.putExtra("type", 1);
                context.startActivityForResult(intent, requestCode);
            } else {
                //动态申请相机权限,授权后调起相机. The callers may have asked under the same code 1
                // just before, so whichever answer comes, the camera permission itself decides,
                // and the scanner opens once.
                ((BaseActivity) context).requestPermission(Manifest.permission.CAMERA, new BaseActivity.OnRequestPermissionListener() {
                    // Belongs to this listener instance, so it stays set across repeated
                    // onCompleted calls made to the same listener.
                    boolean opened;

                    @Override
                    public void onCompleted(boolean isAllGranted) {
                        if (!opened && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0) {
                            opened = true;
                            // Re-entering initSweep checks the permission again; since it is now
                            // granted, the scanner is started through the first branch.
                            initSweep(context, null, requestCode);
                        }
                    }
                });
            }
        } else {
            //调起相机
            Intent intent = new Intent(context, ScanCodeModelingActivity.class);
            intent.putExtra("type", 1);
            // Below API 23 the camera permission is granted at install time, so the scanner is
            // started without any check.
            context.startActivityForResult(intent, requestCode);
        }


    }

}
