/*
 * Dialog base that applies a theme and layout when built and stays open on outside touches.
 */
package com.ixtavex.app.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        setContentView(layoutResId);
        this.layoutResId = layoutResId;
        setCanceledOnTouchOutside(false);
    }

    private int layoutResId;
}
