package com.ixtavex.app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtavex.app.R;

/**
 * After a scan: shows the scanned text, editable, and asks what to create from it. The listener
 * hears generate(1) for text, generate(2) for a 1D barcode, generate(3) for a QR code, and closes
 * the dialog itself.
 */
public class ZxingHintDialog extends DialogFragment {
    private String content = "";
    private EditText etContent;
    private OnHintDialogListener onHintDialogListener;

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The text as the user has it now (the scanned text until the dialog is shown).
     */
    public String getContent() {
        return etContent != null ? etContent.getText().toString() : content;
    }

    public void setOnHintDialogListener(OnHintDialogListener onHintDialogListener) {
        this.onHintDialogListener = onHintDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zxing_hint, container, false);
        etContent = view.findViewById(R.id.et_zxing_content);
        etContent.setText(content);
        setGenerate(view.findViewById(R.id.tv_generate_text), 1);
        setGenerate(view.findViewById(R.id.tv_generate_barcode), 2);
        setGenerate(view.findViewById(R.id.tv_generate_qr), 3);
        return view;
    }

    private void setGenerate(View button, final int type) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHintDialogListener != null) {
                    onHintDialogListener.generate(type);
                }
            }
        });
    }

    public interface OnHintDialogListener {
        void generate(int type);
    }
}
