/*
 * Reads the installed app's versionCode from PackageManager.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 当前安装包的 versionCode,与服务器的版本号比较;读不到时为 0
     */
    public static int packageCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback of 0 is lower than any positive version code, so any real server
            // version compares as newer.
            return 0;
        }
    }
}
