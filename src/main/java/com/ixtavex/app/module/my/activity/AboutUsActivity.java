/*
 * Builds the about screen through BaseActivity's hooks: the two getters supply the layout and
 * status-bar root ids, initViews sets the title and a back button that finishes, and initData
 * fills the app label and version using PackageManager.
 */
package com.ixtavex.app.module.my.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;

/**
 * About screen: the app's name and version, both read from the installed package.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_about_us;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_break_title)).setText(R.string.about_us);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        ((TextView) findViewById(R.id.tv_about_us_name)).setText(pm.getApplicationLabel(getApplicationInfo()));
        // If the package lookup fails, this stays empty and the version text is still formatted,
        // just without a number.
        String versionName = "";
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_us_version)).setText(getString(R.string.about_us_version, versionName));
    }
}
