/*
 * Shows a short toast, first cancelling the one kept in the static field so rapid calls replace
 * it.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
