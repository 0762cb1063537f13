/*
 * Shows a single-button message dialog as soon as it is constructed. It inflates its layout, fills
 * in the message, an optional title and optional button text, and wires the button to run the
 * callback and then close. Tapping outside the dialog does not close it.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;

public class DialogUtils2 {
    private final MyDialog dialog;
    /**
     * The dialog field is private and no method exposes it, so once this constructor returns, the
     * caller has no handle on the dialog here.
     */
    public DialogUtils2(Context context, String confirmText, String title, String message, final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_default2, null);
        dialog = new MyDialog(context,0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_message=view.findViewById(R.id.back_message);
        TextView tv_title=view.findViewById(R.id.back_title);
        // The view with id btn_cancel acts as the confirm button.
        TextView tv_confirm=view.findViewById(R.id.btn_cancel);
        tv_message.setText(message);
        // A null or empty title or button text leaves the text already set in the layout.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(confirmText)){
            tv_confirm.setText(confirmText);
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing. A null
                // listener only closes the dialog.
                if(listener !=null){
                    listener.onClickListener();
                }
                if (dialog !=null){
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
    public interface OnClickListener {
        void onClickListener();
    }
}
