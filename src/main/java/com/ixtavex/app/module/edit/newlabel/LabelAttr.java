/*
 * Edits properties of the whole label held in DrawArea.dragView.lb rather than of a single
 * element. changeLabelInfo picks the field to write with a numeric flag and resizes the drawing
 * frame after a width or height change. changeBKImage sets the background image path and bitmap
 * and then redraws. bindElement, onClick and onTouch do nothing, and each MyGestureDetector
 * callback returns false.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.view.stv.core.Element;

public class LabelAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener {
    public LabelAttr(NewActivity context) {
        super(context, -1, false);
    }


    @Override
    public void bindElement(Element element) {

    }

    //标签属性
    public void changeLabelInfo(String labelin, int flag) {
        // Flags 3456 and 2345 parse labelin with Integer.valueOf, which throws
        // NumberFormatException for text that is not an integer. Any flag not listed leaves the
        // label unchanged.
        int bool;
        switch (flag) {
            case 3456:
                bool = Integer.valueOf(labelin);
                DrawArea.dragView.lb.Height = bool;
                // The frame is rebuilt from both current dimensions, so changing one side keeps
                // the other.
                _context._drawArea.setDrawAreaFrame(false, DrawArea.dragView.lb.Width, DrawArea.dragView.lb.Height);
                break;
            case 2345:
                bool = Integer.valueOf(labelin);
                DrawArea.dragView.lb.Width = bool;
                _context._drawArea.setDrawAreaFrame(false, DrawArea.dragView.lb.Width, DrawArea.dragView.lb.Height);
                break;
            case 1234:
                DrawArea.dragView.lb.LabelName = labelin;
                break;
            case 4567:
                DrawArea.dragView.lb.rfidLabelName = labelin;
                break;
        }
    }

    public void changeBKImage(String labelin) {
        DrawArea.dragView.lb.backGroundImageUrl = labelin;
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and in that case the
        // URL is still stored.
        DrawArea.dragView.currentLabelImage = BitmapFactory.decodeFile(labelin);
        DrawArea.dragView.invalidate();
    }

    private void showDialog(TextView textView, String title, String hintStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View dialogView = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ((TextView) dialogView.findViewById(R.id.tv_1)).setText(title);
        ((TextView) dialogView.findViewById(R.id.tv_2)).setText(hintStr);
        final EditText et_height = (EditText) dialogView.findViewById(R.id.height_et);
        // The field starts out multi-line; the delayed task switches it to a single line and
        // limits its keys to the characters in R.string.filter_vsize.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // focus the field and show the keyboard once the dialog is laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                ((InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300L);
        ((TextView) dialogView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with an empty field shows an error on the field and keeps the dialog
                // open; the cancel button or a back press closes it.
                if (TextUtils.isEmpty(et_height.getText().toString())) {
                    et_height.setError("\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }

    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View view) {
            mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    }
}
