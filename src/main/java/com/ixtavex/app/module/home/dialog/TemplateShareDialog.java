/*
 * Builds a modal dialog that asks for an area code and a phone number and hands both to a
 * caller-supplied listener on confirm. Tapping the area-code row opens the region picker through
 * the host activity with request code 222, so that activity receives the result; setAreaCode is
 * the way to push the chosen index and code back into the dialog. Confirm leaves the dialog open,
 * cancel closes it, and touches outside it are ignored.
 */
package com.ixtavex.app.module.home.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.MyDialog;
import com.ixtavex.app.module.login.activity.NationalRegionActivity;

public class TemplateShareDialog {

    private final MyDialog dialog;
    /**
     * Index of the chosen area code that is passed to the listener; it stays 0 until setAreaCode
     * is called.
     */
    int areaCodeIndex = 0;
    private final TextView tvAreaCode;

    public TemplateShareDialog(final Activity activity, String confirmText, final OnClickListener listener) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_template_share, null);
        dialog = new MyDialog(activity, 0, 0, inflate, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView btnCancel = inflate.findViewById(R.id.btn_cancel);
        TextView btnConfirm = inflate.findViewById(R.id.btn_confirm);
        inflate.findViewById(R.id.ll_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, NationalRegionActivity.class), 222);
            }
        });
        tvAreaCode = inflate.findViewById(R.id.tv_area_code);
        EditText etPhoneNumber = inflate.findViewById(R.id.et_phone_number);
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty string rather than null, so the listener always receives
                // a string.
                String phoneNumber = "";
                if (etPhoneNumber != null) {
                    phoneNumber = etPhoneNumber.getText().toString().trim();
                }
                listener.onClickListener(areaCodeIndex, phoneNumber);
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the index for the next confirm and shows the code with a plus sign, e.g. areaCode
     * "44" displays "+44".
     */
    public void setAreaCode(int index, String areaCode) {
        areaCodeIndex = index;
        if (tvAreaCode != null) {
            tvAreaCode.setText("+" + areaCode);
        }
    }

    public interface OnClickListener {
        public void onClickListener(int areaCodeIndex, String phoneNumber);
    }
}
