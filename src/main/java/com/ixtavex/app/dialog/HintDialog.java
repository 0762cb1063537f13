/*
 * Builds its message and two buttons in onCreateView from fields filled beforehand through the
 * setters. Setters called after the view exists do not update it. When a listener is set, closing
 * is left to it, so even confirm(false) from cancel leaves the dialog open until the listener
 * dismisses it.
 */
package com.ixtavex.app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;

/**
 * Message with a confirm and a cancel button (platform DialogFragment). The listener hears
 * confirm(true) for confirm and confirm(false) for cancel, and decides itself whether to dismiss;
 * without a listener either button just closes the dialog.
 */
public class HintDialog extends DialogFragment {
    /**
     * The empty default shows a blank message when setHintContent is never called.
     */
    private String hintContent = "";
    /**
     * Null or empty keeps the confirm label from the layout.
     */
    private String confirmText;
    /**
     * Content, label and listener live only in fields, not in the arguments Bundle, so they last
     * only as long as this instance.
     */
    private OnHintDialogListener onHintDialogListener;

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnHintDialogListener(OnHintDialogListener onHintDialogListener) {
        this.onHintDialogListener = onHintDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the window title bar; the app's dialog style supplies the rest of
        // the look.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint, container, false);
        ((TextView) view.findViewById(R.id.back_message)).setText(hintContent);
        TextView tvConfirm = view.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(true);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(false);
            }
        });
        return view;
    }

    /**
     * Single path for both buttons. For example, cancel with a listener set calls confirm(false)
     * and does not dismiss; without a listener, either button dismisses.
     */
    private void onButton(boolean btnConfirm) {
        if (onHintDialogListener != null) {
            onHintDialogListener.confirm(btnConfirm);
        } else {
            dismiss();
        }
    }

    public interface OnHintDialogListener {
        void confirm(boolean btnConfirm);
    }
}
