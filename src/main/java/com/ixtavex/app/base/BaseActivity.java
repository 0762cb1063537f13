/*
 * Base screen that fixes the startup order for subclasses and handles runtime permission requests
 * through one shared callback. onCreate inflates the layout, binds views, calls initViews,
 * optionally adjusts the status bar for the root view named by getShowStatusBarRootID, then calls
 * initData. Either requestPermission overload stores the listener, reports success at once when
 * all is granted, and otherwise asks the system or shows an explanation dialog. The system answer
 * for request code 1 reaches that same stored listener through onRequestPermissionsResult.
 */
package com.ixtavex.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixtavex.app.R;
import com.ixtavex.app.dialog.HintDialog;
import com.ixtavex.app.uitls.StatusBarHeightUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set true in onCreate and false in onDestroy, so subclasses can check whether the screen is
     * still alive.
     */
    protected boolean isActivitySurvival;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutResID());
        StaticVariable.activitys.add(this);
        ButterKnife.bind(this);
        mContext = this;
        isActivitySurvival = true;
        // gson is created before initViews and initData so both can use it.
        gson = new Gson();
        initViews();
        // A root ID of zero or less skips the status bar work, which runs after initViews and
        // before initData.
        if (getShowStatusBarRootID() > 0) {
            setTranslucent(getShowStatusBarRootID());
        }
        initData();
    }

    //将展示 StatusBar 的根视图设置 PaddingTop(状态栏高)
    protected void setTranslucent(int showStatusBarRootID) {
        // 5.0 以上设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up only the status bar color changes; the root view ID is not used and
            // no padding is added.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //允许绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3d68e8"));
        }
        // 4.4 以上 但是 5.0 以下 使用假的 StatusBar 填充
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On API 19 and 20 the translucent flag lets content slide under the status bar, so a
            // colored view of that height is laid over the top of the decor view and the root view
            // is padded down by the same height.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View view = new View(window.getContext());
            int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.parseColor("#3d68e8"));
            decorView.addView(view);
            findViewById(showStatusBarRootID).setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public Gson gson;


    /**
     * 获取上下文对象
     *
     * @return
     */
    protected Activity getActivity() {
        return this;
    }


    /**
     * 权限申请结果回调
     */
    public interface OnRequestPermissionListener {
        void onCompleted(boolean isAllGranted);
    }

    /**
     * Only one listener is kept; each request replaces it, and the dialog and result callback
     * report to whichever was set last.
     */
    private OnRequestPermissionListener onPermissionListener;

    public void requestPermission(final String permission, final OnRequestPermissionListener onPermissionListener) {
        this.onPermissionListener = onPermissionListener;
        //校验是否已具有该权限
        int permissionCheck;
        // If the permission check throws, a toast is shown and the listener is never called.
        try {
            permissionCheck = ActivityCompat.checkSelfPermission(this, permission);
        } catch (RuntimeException e) {
            Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // After an earlier refusal the explanation dialog replaces the system prompt;
            // otherwise the system is asked with code 1, answered in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{permission}, 1);
            }
        } else {
            // 已具有权限
            if (null != onPermissionListener) onPermissionListener.onCompleted(true);
        }

    }

    private HintDialog mHintPermissionDialog;

    // 显示权限弹窗
    private void showPermissionDialog() {
        // The dialog is built once and kept in this field. It is shown again whenever it is not
        // already showing.
        if (mHintPermissionDialog == null) {
            mHintPermissionDialog = new HintDialog();
            mHintPermissionDialog.setHintContent(getString(R.string.need_authority));
            mHintPermissionDialog.setCancelable(false);
            mHintPermissionDialog.setConfirmText(getString(R.string.go_set));
            mHintPermissionDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                @Override
                public void confirm(boolean btnConfirm) {
                    // Confirm only opens this app's details page in system settings and does not
                    // call the listener; cancel reports false.
                    if (btnConfirm) {
                        mHintPermissionDialog.dismiss();
                        // 直接打开权限设置页
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    } else {
                        mHintPermissionDialog.dismiss();
                        if (onPermissionListener != null) onPermissionListener.onCompleted(false);
                    }
                }
            });
        }
        // Keeps the same fragment from being shown twice when a request repeats while the dialog
        // is up.
        if (!mHintPermissionDialog.isAdded()) {
            mHintPermissionDialog.show(getFragmentManager(), "HintDialog");
        }
    }

    /**
     * 多个权限申请
     */
    public void requestPermission(String[] permissions, OnRequestPermissionListener onPermissionListener) {
        this.onPermissionListener = onPermissionListener;

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        // The array must hold at least one entry, because its first element is read before the
        // loop.
        String permission = permissions[0];
        try {
            // The loop stops at the first permission not granted and leaves it in permission,
            // which alone decides the rationale check; for {A, B} with only A granted it ends at
            // B, yet both are requested from the system.
            for (int i = 0; i < permissions.length; i++) {
                permission = permissions[i];
                permissionCheck = ActivityCompat.checkSelfPermission(this, permissions[i]);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissionCheck = PackageManager.PERMISSION_DENIED;
                    break;
                } else {
                    permissionCheck = PackageManager.PERMISSION_GRANTED;
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        } else {
            // 已具有权限
            if (null != onPermissionListener) onPermissionListener.onCompleted(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both requestPermission overloads use code 1; other codes go to the superclass. Grant
        // results {granted, denied} give the listener false.
        if (requestCode == 1) {
            // Every grant result must be granted. An empty result array counts as refused.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if (allGranted) {
                // 权限请求成功
                if (null != onPermissionListener) onPermissionListener.onCompleted(true);
            } else {
                if (null != onPermissionListener) onPermissionListener.onCompleted(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivitySurvival = false;
    }

    protected abstract int getLayoutResID();

    /**
     * Called last in onCreate, after binding and the status bar step.
     */
    protected abstract void initData();
    /**
     * Called right after binding, before the status bar adjustment.
     */
    protected abstract void initViews();
    /**
     * 需要动态修改其 PaddingTop 以适配状态栏的根视图资源 ID
     */
    protected abstract int getShowStatusBarRootID();
}
