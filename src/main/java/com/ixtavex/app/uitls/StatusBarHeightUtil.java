/*
 * Looks up the framework's status_bar_height dimension and converts it to pixels.
 */
package com.ixtavex.app.uitls;

import android.content.Context;

public class StatusBarHeightUtil {

    /**
     * 状态栏高度(px),取系统的 status_bar_height,取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the fallback of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
