/*
 * Provides the property panel for a line element on the label editor, tying view controls to the
 * element held in _element. bindElement must run first: it stores the element, refreshes the print
 * flag, line type and spacing widgets only when a different entity arrives, writes position and
 * size text, and re-enables the controls through updateListener. Every later click checks that the
 * element is selected, changes one of its fields, and redraws DrawArea.dragView with invalidate
 * and refreshImage. Position and size edits also call sendNoitcs. Values typed into dialogs are
 * converted from displayed units to stored units and capped against the canvas size.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.LineElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Handles clicks for the eight step buttons and the four position and size texts through one
 * onClick, switching on view id. The other controls get their own anonymous listeners in the
 * constructor.
 */
public class LineAttr extends BaseAttr implements View.OnClickListener {

    /**
     * Step buttons: each jia_ button adds one scale step to width, height, left or top, and each
     * jian_ button subtracts one.
     */
    private final ImageView jia_w_line;
    private final ImageView jian_w_line;
    private final ImageView jia_h_line;
    private final ImageView jian_h_line;
    private final ImageView jia_x_line;
    private final ImageView jian_x_line;
    private final ImageView jia_y_line;
    private final ImageView jian_y_line;
    LinearLayout ll_attrs;
    //  是否打印选项
    CheckBox isprint;
    View view;
    // 间距
    LinearLayout rlXline;
    // 间距的值
    TextView rlXlineSpaceWidth;
    /**
     * These use the same ids as the TextViews stored on the activity as mXLine, mYLine, widthLine
     * and heightLine. Text written by bindElement and by the dialogs therefore lands on the same
     * widgets.
     */
    private TextView tv_x,tv_y,tv_width,tv_height;

    /*虚线间距的加减按钮*/
    private ImageView jian_6;
    private ImageView jia_6;
    RadioGroup radioGroupLineType;

    /**
     * Only looks up views and attaches listeners. Every handler reads _element, so each one relies
     * on bindElement having set it before the user can click.
     */
    public LineAttr(NewActivity context) {
        super(context, R.id.line_layout, false);
        ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        // 虚线间距所在的行
        rlXline = (LinearLayout) contentView.findViewById(R.id.rlXline);
        // 间距的值
        rlXlineSpaceWidth = (TextView) contentView.findViewById(R.id.text_6);
        jian_6 = (ImageView) contentView.findViewById(R.id.jian_6);
        jia_6 = (ImageView) contentView.findViewById(R.id.jia_6);

        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on an unselected element leave it unchanged; otherwise the checkbox state
                // is stored as 1 or 0.
                if (!_element.isselected) return;
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        jian_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)return;
                LineElement element = (LineElement) _element;
                float value = element.lineSpace;
                value -= 1;
                // The decrement is clamped at zero, so a spacing of 0.5 becomes -0.5 and is then
                // stored as 0.
                value = !(value <= 0) ? value : 0;
                element.lineSpace = value;
                // The ".0" pattern drops a leading zero, so 0.5 shows as ".5" while 3 shows as
                // "3.0".
                DecimalFormat df = new DecimalFormat(".0");
                String s = df.format(value);
                rlXlineSpaceWidth.setText(s);
                // Spacing edits call init before redrawing, but unlike position and size edits
                // they do not call sendNoitcs.
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        jia_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)return;

                LineElement element = (LineElement) _element;
                float value = element.lineSpace;
                // Increments have no upper bound.
                value += 1;
                element.lineSpace = value;
                DecimalFormat df = new DecimalFormat(".0");
                String s = df.format(value);
                rlXlineSpaceWidth.setText(s);
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        rlXlineSpaceWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the dialog with the raw float text, such as "2.0". The selection check
                // happens only when the input is confirmed, not when the dialog opens.
                new TagAttributeInputDialog(_context,
                        _context.getString(R.string.Line_space2), _context.getString(R.string.please_enter_line_spacing),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        ((LineElement) _element).lineSpace + "", 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String value) {
                        if (!_element.isselected)return;

                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        LineElement element = (LineElement) _element;
                        // 根据用户的输入设置线间距
                        try {
                            // Input that does not parse returns before any field or text changes,
                            // so the previous spacing stays.
                            element.lineSpace = Float.valueOf(value);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // This uses the "0.0" pattern, so typed spacing 0.5 shows as "0.5",
                        // whereas the step buttons would show ".5".
                        DecimalFormat df = new DecimalFormat("0.0");
                        String s = df.format(element.lineSpace);
                        rlXlineSpaceWidth.setText(s);
                        _element.init();
                        DrawArea.dragView.invalidate();
                        DrawArea.dragView.refreshImage();
                    }
                });
            }
        });

        radioGroupLineType = (RadioGroup) contentView.findViewById(R.id.radio3);
        RadioGroup radioGroup = radioGroupLineType;
        int len = radioGroup.getChildCount();

        // Each radio child's tag must hold an integer string, which is parsed and stored as
        // lineType on click. Type 1 shows the spacing row and every other type hides it. For
        // example, tag "1" shows the row and tag "0" hides it.
        for (int i = 0; i < len; i++) {
            final View cb = radioGroup.getChildAt(i);
            cb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (!_element.isselected) return;
                    LineElement element = (LineElement) _element;
                    int lineType = Integer.parseInt(arg0.getTag().toString());
                    element.lineType = lineType;
                    rlXline.setVisibility(View.GONE);
                    if (element.lineType == 1) {
                        rlXline.setVisibility(View.VISIBLE);
                    }

                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            });
        }
        // bindElement writes the element's position and size text through these activity fields.
        _context.mXLine = (TextView) contentView.findViewById(R.id.text_x_line);
        _context.mYLine = (TextView) contentView.findViewById(R.id.text_y_line);
        _context.widthLine = (TextView) contentView.findViewById(R.id.text_w_line);
        _context.heightLine = (TextView) contentView.findViewById(R.id.text_h_line);

        jia_w_line = (ImageView) contentView.findViewById(R.id.jia_w_line);
        jian_w_line = (ImageView) contentView.findViewById(R.id.jian_w_line);
        jia_h_line = (ImageView) contentView.findViewById(R.id.jia_h_line);
        jian_h_line = (ImageView) contentView.findViewById(R.id.jian_h_line);
        jia_x_line = (ImageView) contentView.findViewById(R.id.jia_x_line);
        jian_x_line = (ImageView) contentView.findViewById(R.id.jian_x_line);
        jia_y_line = (ImageView) contentView.findViewById(R.id.jia_y_line);
        jian_y_line = (ImageView) contentView.findViewById(R.id.jian_y_line);

        jia_w_line.setOnClickListener(this);
        jian_w_line.setOnClickListener(this);
        jia_h_line.setOnClickListener(this);
        jian_h_line.setOnClickListener(this);
        jia_x_line.setOnClickListener(this);
        jian_x_line.setOnClickListener(this);
        jia_y_line.setOnClickListener(this);
        jian_y_line.setOnClickListener(this);

        tv_x = (TextView) contentView.findViewById(R.id.text_x_line);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_line);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_line);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_line);

        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
    }

    /**
     * Does nothing until an element is bound. It clears any click listener on ll_attrs and makes
     * every edit control clickable again.
     */
    @Override
    public void updateListener() {
        if (null == _element) {
            return;
        }
        ll_attrs.setOnClickListener(null);
        isprint.setClickable(true);
        jian_6.setClickable(true);
        jia_6.setClickable(true);

        int len = radioGroupLineType.getChildCount();
        for (int i = 0; i < len; i++) {
            radioGroupLineType.getChildAt(i).setClickable(true);
        }

        jia_w_line.setClickable(true);
        jian_w_line.setClickable(true);
        jia_h_line.setClickable(true);
        jian_h_line.setClickable(true);
        jia_x_line.setClickable(true);
        jian_x_line.setClickable(true);
        jia_y_line.setClickable(true);
        jian_y_line.setClickable(true);
    }

    /**
     * Binding the same entity again skips the widget refresh, so a user's choices in the panel are
     * not overwritten. Position text, selection flags and clickability are still updated on every
     * call.
     */
    @Override
    public void bindElement(Element model) {
        //如果元素相同则不修改UI，否则修改其他东西
        if (null == this._element || !this._element.entityId.equals(model.entityId)) {
            isprint.setChecked(model.isPrinter == 1);

            // The cast assumes only line elements are bound to this panel.
            LineElement element = (LineElement) model;
            rlXline.setVisibility(View.GONE);
            DecimalFormat df = new DecimalFormat("#.0");
            // The spacing text is set for every type, so the hidden row already holds this
            // element's value when it is switched to type 1.
            String s = df.format(element.lineSpace);
            rlXlineSpaceWidth.setText(s);
            if (element.lineType == 1) {
                rlXline.setVisibility(View.VISIBLE);
            }
            // Selects the radio child whose index equals lineType, so lineType 1 checks the second
            // child. The order of the children must match the numbers in their tags.
            this.radioGroupLineType.check(this.radioGroupLineType.getChildAt(element.lineType).getId());
        }
        this._element = model;
        // Shows the activity's line panel.
        _context.setVisibility(_context.mLinelay);
        this._element.isLastSelected = true;
        // Only the bound element keeps isLastSelected set; every other element on the label has it
        // cleared.
        for (Element e : DrawArea.dragView.lb.Elements) {
            if (!e.entityId.equals(this._element.entityId)) {
                e.isLastSelected = false;
            }
        }
        DecimalFormat df = new DecimalFormat("0.0");
        // Displayed values are stored values divided by the label scale and then by 8. With left
        // 160 and scale 2, 160 / 2 / 8 shows "10.0".
        _context.mXLine.setText(df.format(model.left / DrawArea.dragView.lb.scale / 8));
        _context.mYLine.setText(df.format(model.top / DrawArea.dragView.lb.scale / 8));
        _context.widthLine.setText(df.format(model.width / DrawArea.dragView.lb.scale / 8));
        _context.heightLine.setText(df.format(model.height / DrawArea.dragView.lb.scale / 8));
        updateListener();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the bound element is selected.
        if (!_element.isselected)return;
        switch (v.getId()) {

            case R.id.text_x_line:
                // A locked element blocks only x and y edits; width and height stay editable.
                if (_element.isLock == 1) return;// 位置被锁定.
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                break;

            case R.id.text_y_line:
                if (_element.isLock == 1) return;// 位置被锁定.
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;

            case R.id.text_w_line:
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;

            case R.id.text_h_line:
                showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                break;

            case R.id.jia_w_line:
            case R.id.jia_x_line:
            case R.id.jia_y_line:
            case R.id.jia_h_line:
                // Locking blocks only the x and y step buttons. Width and height buttons still
                // act.
                if ((v.getId() == R.id.jia_x_line
                        || v.getId() == R.id.jia_y_line) && _element.isLock == 1) {// 位置被锁定.
                    return;
                }
                switch (v.getId()) {
                    case R.id.jia_w_line:
                        // Steps are one unit times the element's own scale. Width and height
                        // changes call init, but left and top changes only move the element.
                        _element.width += 1 * _element.scale;
                        _element.init();
                        break;

                    case R.id.jia_x_line:
                        _element.left += 1 * _element.scale;
                        break;

                    case R.id.jia_h_line:
                        _element.height += 1 * _element.scale;
                        _element.init();
                        break;

                    case R.id.jia_y_line:
                        _element.top += 1 * _element.scale;
                        break;
                }
                // After any step, the view is redrawn and sendNoitcs is called with the changed
                // element.
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            case R.id.jian_w_line:
            case R.id.jian_h_line:
            case R.id.jian_x_line:
            case R.id.jian_y_line:
                if ((v.getId() == R.id.jian_x_line
                        || v.getId() == R.id.jian_y_line) && _element.isLock == 1) {// 位置被锁定.
                    return;
                }
                switch (v.getId()) {
                    case R.id.jian_w_line:
                        // Width shrinks only while it is more than one step. With scale 2, a width
                        // of 3 becomes 1, and a width of 2 stays 2 while init still runs.
                        if (_element.width > 1 * _element.scale) {
                            _element.width -= 1 * _element.scale;
                        }
                        _element.init();
                        break;

                    case R.id.jian_x_line:
                        _element.left -= 1 * _element.scale;
                        break;

                    case R.id.jian_h_line:
                        // This threshold compares the raw stored height, not a scaled one. Below 2
                        // the height, or when one step would drop it below zero, it is reset to
                        // 1.25 * scale instead of being reduced, so this button never drives it negative.
                        if (_element.height < 2 || _element.height - 1 * _element.scale < 0) {
                            _element.height = 1.25f * _element.scale;
                        } else {
                            _element.height -= 1 * _element.scale;
                        }
                        _element.init();
                        break;

                    case R.id.jian_y_line:
                        // Left and top have no lower bound here, so they can go negative.
                        _element.top -= 1 * _element.scale;
                        break;

                    default:
                        break;
                }

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            default:
                break;
        }
    }

    /**
     * 显示弹框
     * @param tv 要修改的位置或尺寸文本
     * @param message 弹框标题
     * @param hint 输入提示
     */
    private void showDialog(final TextView tv, String message, String hint){
        // Opens an input dialog prefilled with the text currently shown. Empty input changes
        // nothing and skips the redraw.
        new TagAttributeInputDialog(_context, message, hint, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,tv.getText().toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
            @Override
            public void onInputDialogComfirm(String value) {
                if (!TextUtils.isEmpty(value)) {
                    // A comma is replaced so that "3,5" parses as 3.5. The Locale.US symbols keep
                    // the formatted result using a dot.
                    value = value.replace(',', '.');

                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    String s = df.format(Float.parseFloat(value));
                    float tempValue = 0;
                    switch (tv.getId()) {
                        case R.id.text_x_line:
                            //画布宽度减去元素宽度，得到元素左边线最大可用的位置
                            tempValue = (DrawArea.dragView.getWidth() - _element.width - 8)/8/_element.scale;
                            if (Float.parseFloat(value) > tempValue) {
                                // A capped value comes from String.valueOf rather than the
                                // formatter, so it is not rounded to one decimal. A value like
                                // 19.4375 is shown and stored as is.
                                s = String.valueOf(tempValue);
                            }
                            tv_x.setText(s);
                            // Converts back by multiplying by 8 and the element scale, so 19.5
                            // with scale 2 stores left 312. Only an upper cap is applied.
                            _element.left = Float.parseFloat(s) * 8 * _element.scale;// 换算成实际点.
                            break;

                        case R.id.text_y_line:
                            // Applies the same cap as for x, using the view height and element
                            // height.
                            tempValue = (DrawArea.dragView.getHeight() - _element.height - 8)/8/_element.scale;
                            if (Float.parseFloat(value) > tempValue) {
                                s = String.valueOf(tempValue);
                            }
                            tv_y.setText(s);
                            _element.top = Float.parseFloat(s) * 8 * _element.scale;// 换算成实际点.
                            break;

                        case R.id.text_w_line:
                            // Width is capped by the space to the right of the element's current
                            // left, not by its current width.
                            tempValue = (DrawArea.dragView.getWidth() - _element.left - 8)/8/_element.scale;
                            if (Float.parseFloat(value) > tempValue) {
                                s = String.valueOf(tempValue);
                            }
                            tv_width.setText(s);
                            _element.width = Float.parseFloat(s) * 8 * _element.scale;// 换算成实际点.
                            break;

                        case R.id.text_h_line:
                            // Height is capped by the space below the element's current top.
                            tempValue = (DrawArea.dragView.getHeight() - _element.top - 8)/8/_element.scale;
                            if (Float.parseFloat(value) > tempValue) {
                                s = String.valueOf(tempValue);
                            }
                            tv_height.setText(s);
                            // Width and height set here do not call init, whereas the step buttons
                            // do.
                            _element.height = Float.parseFloat(s) * 8 * _element.scale;// 换算成实际点.
                            break;

                        default:
                            break;
                    }
                    // Every non-empty input is followed by a redraw and sendNoitcs, even when the
                    // view id matches no case.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);
                }
            }
        });
    }
}
