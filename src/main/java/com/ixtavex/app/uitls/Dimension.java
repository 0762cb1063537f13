/*
 * Converts between millimetres and pixels for two targets. One is the phone screen, whose DPI is
 * read once at class load from the running Application through reflection. The other is the
 * device, fixed at 203 DPI or 8 dots per mm.
 */
package com.ixtavex.app.uitls;

import android.app.Application;
import android.content.Context;

public class Dimension {
    public static int DPI_DEV = 203;
    public static int DPI_PHONE = 203;

    static {
        Application application = null;
        try {
            // Falls back to AppGlobals when ActivityThread yields no Application; if both fail,
            // DPI_PHONE keeps 203, as it also does when the reported density is 0.
            application = ((Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null));
            if (application == null) {
                application = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            application = null;
        }
        if (application == null) {
            try {
                application = ((Application) Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null, (Object[]) null));
                if (application == null) {
                    application = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                application = null;
            }
        }
        if (application != null) {
            DPI_PHONE = application.getResources().getDisplayMetrics().densityDpi;
            if (DPI_PHONE == 0) {
                DPI_PHONE = DPI_DEV;
            }
        }
    }

    public static int mm2px_PHONE(float mm) {
        // Truncates: 10 mm at 203 DPI is 79.9, returned as 79.
        return (int) (mm / 25.4f * DPI_PHONE);
    }

    public static float px2mm_PHONE(int px) {
        return  (float) (25.4 * (px / (double) DPI_PHONE));
    }

    public static float px2mm_DEV(int px) {
        return (float) (25.4 * (px / (double)DPI_DEV));
    }

    public static int onePercentmm(float mm){
        // Rounds up to hundredths of a millimetre: 1.234 mm gives 124.
        return Math.round((float) Math.ceil(mm * 100));
    }

    // 设备按每毫米 8 个点换算
    public static int mm2px_DEV(float mm) {
        return (int) (mm * 8.0f);
    }


}
