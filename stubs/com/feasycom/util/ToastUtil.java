// Stand-in for the Feasycom SPP SDK (not served by any registry here) and the printer device behind
// it: the SDK's toast helper.
package com.feasycom.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
