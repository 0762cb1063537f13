/*
 * Row-height or column-width stepper that shows a value in user units while storing it internally
 * as user units × 8 × DrawArea.dragView.lb.scale. For example, at scale 2, a stored 16 displays as
 * 16/8/2 = "1". Plus and minus taps and the numeric input dialog update currentNum and report it
 * through OnNumberChangedListener.crease. They do not redraw tv_number themselves. The owner is
 * expected to push the value back through setCurrentNum, which refreshes the text on the UI
 * thread. Every conversion reads the shared static DrawArea.dragView.lb, so that object must exist
 * before this view is built or clicked.
 */
package com.ixtavex.app.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.newlabel.DrawArea;

import java.text.DecimalFormat;

/**
 * TYPE_ROW shows the "row N" label and edits height limited by lb.Height. TYPE_COLUM hides the
 * label and edits width limited by lb.Width.
 */
public class LineSetView extends RelativeLayout implements View.OnClickListener {
    public static final int TYPE_ROW = 1;
    public static final int TYPE_COLUM = 2;
    private TextView tv_number;
    private ImageView iv_jia;
    private ImageView iv_jian;
    private TextView tv_row_colum;
    /**
     * Stored in scaled units; the default 1.0 displays as 0 at scale 1 because DecimalFormat("0")
     * rounds to whole numbers.
     */
    private float currentNum = 1.0F;
    private int rowOrColum = TYPE_ROW;
    private Context context;
    private String index;

    public LineSetView(Context context, AttributeSet attrs, int defStyleAttr, int rowOrColum) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.rowOrColum = rowOrColum;
        View v = LayoutInflater.from(context).inflate(R.layout.line_set_view, this, true);
        tv_number = v.findViewById(R.id.tv_number);
        iv_jia = v.findViewById(R.id.iv_jia);
        iv_jian = v.findViewById(R.id.iv_jian);
        tv_row_colum = v.findViewById(R.id.tv_row_colum);
        if (this.rowOrColum == TYPE_ROW) {
            tv_row_colum.setVisibility(View.VISIBLE);
        } else {
            tv_row_colum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(index)) {
            tv_row_colum.setText(context.getText(R.string.di) + index + context.getText(R.string.rank));
        }
        DecimalFormat df = new DecimalFormat("0");
        // Same conversion as setCurrentNum: divide by 8 and by the label scale, then round to an
        // integer.
        tv_number.setText(df.format(currentNum / 8 / DrawArea.dragView.lb.scale));
        tv_number.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        mListener = listener;
    }

    public LineSetView(Context context, int rowOrColum) {
        this(context, null, rowOrColum);
    }

    public LineSetView(Context context, AttributeSet attrs, int rowOrColum) {
        this(context, attrs, 0, rowOrColum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number:
                String title = context.getString(R.string.set_column_width);
                String hint = context.getString(R.string.please_enter_the_column_width);
                // 1 is TYPE_ROW, so rows get the line-height wording and columns keep the
                // column-width wording set above.
                if (rowOrColum == 1) {
                    title = context.getString(R.string.set_line_height);
                    hint = context.getString(R.string.please_enter_the_line_height);
                }
                new TagAttributeInputDialog(context,
                        title, hint, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        tv_number.getText().toString(), 3,
                        new TagAttributeInputDialog.OnInputDialogComfirm() {
                            @Override
                            public void onInputDialogComfirm(String content) {
                                Float tempNum;
                                try {
                                    // Empty input counts as 0. Unparseable text leaves currentNum
                                    // unchanged and notifies no one.
                                    tempNum = Float.valueOf(TextUtils.isEmpty(content) ? "0" : content);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                if (rowOrColum == TYPE_ROW) {
                                    // The clamp compares the user-unit input with the label size
                                    // before scaling. For example, 50 typed against a Height of 40
                                    // becomes 40.
                                    tempNum = tempNum > DrawArea.dragView.lb.Height ? DrawArea.dragView.lb.Height : tempNum;
                                } else {
                                    tempNum = tempNum > DrawArea.dragView.lb.Width ? DrawArea.dragView.lb.Width : tempNum;
                                }
                                // Converts back to stored units. For example, input 2.5 at scale 2
                                // gives 2.5 × 8 × 2 = 40.
                                currentNum = tempNum.floatValue() * 8 * DrawArea.dragView.lb.scale;
                                if (mListener != null) {
                                    mListener.crease(currentNum);
                                }
                            }
                        });
                break;
            case R.id.iv_jia:
                // Adds 8 stored units, which is one displayed unit only when scale is 1.
                currentNum = currentNum + 8 * 1;
                if (mListener != null) {
                    mListener.crease(currentNum);
                }
                break;
            case R.id.iv_jian:
                // A step that would reach 0 or below is ignored. From 8, 8 − 8 = 0, so the value
                // stays 8, but the listener is still called.
                currentNum = currentNum - 8 * 1 <= 0 ? currentNum : currentNum - 8 * 1;
                if (mListener != null) {
                    mListener.crease(currentNum);
                }
                break;
        }
    }

    public void setIndex(String index) {
        this.index = index;
        // Rebuilds the label on each call. The constructor's own check sees index as still unset
        // because it runs before any call to this method.
        tv_row_colum.setText(context.getText(R.string.di) + index + context.getText(R.string.rank));
    }

    public int getIndex() {
        // Requires a prior setIndex with an integer string. Otherwise parseInt throws
        // NumberFormatException.
        return Integer.parseInt(index);
    }

    public void setCurrentNum(float currentNum) {
        this.currentNum = currentNum;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DecimalFormat df = new DecimalFormat("0");
                tv_number.setText(df.format(currentNum / 8 / DrawArea.dragView.lb.scale));
            }
        });
    }

    public interface OnNumberChangedListener {
        void crease(float number);
    }

    private OnNumberChangedListener mListener;
}
