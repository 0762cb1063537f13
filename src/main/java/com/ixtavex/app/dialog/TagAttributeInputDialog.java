/*
 * Builds a one-field text input inside a MyDialog and shows it from the constructor, asking for
 * the soft keyboard to be visible. Title and label rows collapse when their strings are null or
 * empty. The field is prefilled with the caret at the end, and confirm reads the field's current
 * text only after dismissing.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavex.app.R;

/**
 * Input dialog that shows itself. inputType -1 keeps the default text input; maxLength -1 means no
 * limit. Confirm hands the typed text (possibly empty) to the callback; cancel only closes.
 */
public class TagAttributeInputDialog {
    private final MyDialog dialog;

    public TagAttributeInputDialog(Context context, String title, String hint, int inputType, String text,
                                   int maxLength, OnInputDialogComfirm listener) {
        // Delegates with a null label, so the label row is hidden.
        this(context, title, hint, inputType, null, text, maxLength, listener);
    }

    /**
     * label is shown above the input field (e.g. what the barcode's text means).
     */
    public TagAttributeInputDialog(Context context, String title, String hint, int inputType, String label,
                                   String text, int maxLength, final OnInputDialogComfirm listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tag_attribute_input, null);
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        // Outside touches do nothing, so only the two buttons close the dialog and a stray tap
        // cannot throw away typed text.
        dialog.setCanceledOnTouchOutside(false);

        setTextOrHide((TextView) view.findViewById(R.id.back_title), title);
        setTextOrHide((TextView) view.findViewById(R.id.tv_input_label), label);
        final EditText etInput = view.findViewById(R.id.et_input_content);
        etInput.setHint(hint);
        if (inputType != -1) {
            // Flags alone (multi-line, auto-complete) still need the text class to get a keyboard.
            if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
                inputType |= InputType.TYPE_CLASS_TEXT;
            }
            etInput.setInputType(inputType);
        }
        if (text != null) {
            etInput.setText(text);
            // Moves the caret past the prefilled text so typing appends instead of inserting at
            // position 0.
            etInput.setSelection(etInput.getText().length());
        }
        if (maxLength != -1) {
            // Replaces any filters the layout set. It is applied after the prefill, so a longer
            // initial text is not cut, but with maxLength 5 further typing or pasting cannot take
            // the field past 5 characters.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; confirm then only closes.
                if (listener != null) {
                    listener.onInputDialogComfirm(etInput.getText().toString());
                }
            }
        });

        // Set before show so the keyboard comes up with the dialog instead of waiting for a tap on
        // the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Null or empty text hides the row with GONE so it takes no space; otherwise the layout's own
     * visibility is kept.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
    }

    public interface OnInputDialogComfirm {
        void onInputDialogComfirm(String text);
    }
}
