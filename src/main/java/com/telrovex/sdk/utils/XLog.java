/*
 * Forwards SDK error and warning messages unchanged to android.util.Log under the caller's tag.
 */
package com.telrovex.sdk.utils;

import android.util.Log;

/**
 * SDK log helper over android.util.Log.
 */
public class XLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
