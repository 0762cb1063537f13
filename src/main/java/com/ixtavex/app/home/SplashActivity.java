/*
 * Starts the app by making sure storage read/write and coarse location are granted, then after a
 * one-second pause opens the main screen. A file opened with the app is passed along: a path
 * ending in .puty goes as intent extras, a spreadsheet path is saved to preferences, and an
 * integer type_data extra tells the main screen which case applies. Denying the permissions closes
 * this screen.
 */
package com.ixtavex.app.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        getPermissions();
    }

    private void getPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // All three must already be granted to skip the prompt; otherwise the request uses code
        // 103, which the grant and deny callbacks check before acting.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            jumpPage();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.please_open_the_positioning_and_sd_card_read_and_write_permissions),
                    103, permissions);
        }
    }

    void jumpPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                String path = checkWeatherSharedLabel();
                if (path != null) {
                    // type_data 1 carries the path in the share extra; type 2 sends no path, since
                    // the spreadsheet path is read back from preferences. A path with any other
                    // extension gets no type_data extra, which the main screen reads as its
                    // default 0.
                    if (path.endsWith(".puty")) {
                        intent.putExtra("from", "File");
                        intent.putExtra("share", path);
                        intent.putExtra("type_data", 1);
                    } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                        SharePreUtil.setExcelpath(path);
                        intent.putExtra("type_data", 2);
                    }
                } else {
                    intent.putExtra("type_data", 0);
                }
                startActivity(intent);
                // Finishing here keeps Back on the main screen from returning to the splash.
                finish();
            }
        }, 1000);
    }

    public String checkWeatherSharedLabel() {
        Intent intent = getIntent();
        String path = null;
        // Only a view intent carries a file; a plain launch returns null. The encoded path is
        // decoded, so /files/My%20Label.puty becomes /files/My Label.puty.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String type = intent.getType();
            Uri data = intent.getData();
            path = Uri.decode(data.getEncodedPath());
            // 此处得到 path是分享所得到的文件路径
        }
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, SplashActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted callback can arrive when only part of the request was accepted, so all three
        // are checked again before moving on.
        if (requestCode == 103 && EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            jumpPage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 103) {
            // 权限被拒绝
            finish();
        }
    }
}
