/*
 * Shows a two-button confirm or cancel dialog as soon as it is constructed, with message text, an
 * optional title and optional confirm text. Each button first closes the dialog and then calls the
 * matching method of the optional listener. Tapping outside the dialog does not close it.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;

public class DialogUtils3 {
    private final MyDialog dialog;
    public DialogUtils3(Context context, String confirmText, String title, String message, final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_default3, null);
        dialog = new MyDialog(context,0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_message=view.findViewById(R.id.back_message);
        TextView tv_title=view.findViewById(R.id.back_title);
        TextView tv_cancel=view.findViewById(R.id.btn_cancel);
        TextView tv_confirm=view.findViewById(R.id.btn_confirm);
        tv_message.setText(message);
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        // Only the confirm text can be changed; the cancel button keeps the text from the layout.
        if (!TextUtils.isEmpty(confirmText)){
            tv_confirm.setText(confirmText);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a callback that opens another dialog does
                // not stack it on top of this one.
                if (dialog !=null){
                    dialog.dismiss();
                }
                if(listener !=null){
                    listener.onClickCancelListener();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog !=null){
                    dialog.dismiss();
                }
                if(listener !=null){
                    listener.onClickListener();
                }
            }
        });

        dialog.show();
    }
    /**
     * An abstract class rather than an interface, so callers must override onClickListener, while
     * onClickCancelListener does nothing unless overridden. Because it is a class, callers cannot
     * pass a lambda.
     */
    public static abstract class OnClickListener {
        public abstract void onClickListener();
        public void onClickCancelListener(){};
    }
}
