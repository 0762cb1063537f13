/*
 * Hides the soft keyboard for the window that a given view belongs to.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the view's window, so the view should be attached when this
            // runs; flags 0 adds no extra conditions to the hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
