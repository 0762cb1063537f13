/*
 * Builds and shows its MyDialog inside the constructor, so creating an instance is enough to
 * display it; the object offers no later show or dismiss. All three labels come from the caller.
 * Whichever button is tapped, the dialog closes before the listener runs.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;

/**
 * Three-button message dialog, shown at once. The first button reports which = 1, the second
 * which = 2; the third only closes the dialog.
 */
public class SaveTemplateDialogUtils {
    private final MyDialog dialog;

    public SaveTemplateDialogUtils(Context context, String title, String message, String btn1, String btn2, String btn3,
                                   final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_template, null);
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        // Outside taps are ignored, so the dialog closes only through one of the three buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.back_title)).setText(title);
        ((TextView) view.findViewById(R.id.back_message)).setText(message);
        TextView tvFirst = view.findViewById(R.id.tv_save_first);
        TextView tvSecond = view.findViewById(R.id.tv_save_second);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        tvFirst.setText(btn1);
        tvSecond.setText(btn2);
        tvCancel.setText(btn3);
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so a listener that opens another dialog or leaves
                // the screen finds this one already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickListener(1);
                }
            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickListener(2);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third button reports nothing, so the caller cannot tell it apart from a
                // back-key close.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnClickListener {
        /**
         * which is only ever 1 (first button) or 2 (second button).
         */
        void onClickListener(int which);
    }
}
