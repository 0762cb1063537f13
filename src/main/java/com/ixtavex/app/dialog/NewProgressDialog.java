package com.ixtavex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;

/**
 * Spinner with an optional message. type 1 (firmware upgrade) and type 4 (printing) cannot be
 * cancelled with the back key; type 4 also shows a cancel button whose click the caller sets with
 * setCancelOnClickListener.
 * dismiss() may be called from worker threads (print and upgrade threads do): Dialog.dismiss hands
 * the call to the thread the dialog was created on.
 */
public class NewProgressDialog extends Dialog {
    private final TextView tvMessage;
    private final TextView tvCancel;

    public NewProgressDialog(Context context) {
        this(context, null, 0);
    }

    public NewProgressDialog(Context context, String message) {
        this(context, message, 0);
    }

    public NewProgressDialog(Context context, String message, int type) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_new_progress);
        tvMessage = findViewById(R.id.tv_progress_message);
        tvCancel = findViewById(R.id.btn_cancel);
        setMessage(message);
        if (type == 1 || type == 4) {
            setCancelable(false);
        }
        tvCancel.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public TextView getMessageView() {
        return tvMessage;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
