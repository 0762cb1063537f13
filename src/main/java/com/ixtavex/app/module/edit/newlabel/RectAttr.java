/*
 * Binds the editable properties of a rectangle-style shape element to the widgets of one attribute
 * panel and writes user edits back to that element. These properties are the print flag, fill,
 * line type, stroke width, corner radius, round style, line style, edge count, position and size.
 * The constructor finds every widget inside contentView and attaches the listeners once.
 * bindElement fills the widgets from an element and stores it in _element, which all later
 * listeners read. Each edit changes the element, usually calls init() to rebuild it, redraws
 * through the shared DrawArea.dragView, and then calls refreshImage() or sendNoitcs. Lengths are
 * shown at one eighth of their stored value, and position and size are also divided by the scale.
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
import com.ixtavex.app.view.stv.core.RectElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One instance serves whichever rectangle element is bound. The listeners are created once and
 * always act on the current _element, which bindElement replaces.
 */
public class RectAttr extends BaseAttr implements View.OnClickListener {
    View view;
    LinearLayout ll_attrs;
    RadioGroup fillrect, radioGroupRectType;
    TextView textViewlineWidth;
    CheckBox isprint;
    /**
     * Three option rows, of which at most one is shown: the corner-radius row for lineType 0 or 1,
     * the round-style row for 2 or 3, the edge-count row for 4, and none for any other value.
     */
    private final LinearLayout llFilletRadius;
    private final ImageView jian_j;
    private final ImageView jia_j;
    private final TextView tvFilletRadius;
    private final LinearLayout llRoundStyle;
    private final RadioGroup rgRoundStyle;
    private final RadioGroup rgLineStyle;
    private final LinearLayout llNumberEdges;
    private final TextView tvNumberEdges;
    private final ImageView jian_w_recy, jia_w_recy;
    private final ImageView jian_h_recy, jia_h_recy;
    private final ImageView jian_x_recy, jia_x_recy;
    private final ImageView jian_y_recy, jia_y_recy;
    /**
     * Looked up with the same ids as the activity's mXRecy, mYRecy, widthRecy and heightRecy, so
     * each pair names one view. showDialog writes through these fields and tells them apart by id.
     */
    private TextView tv_x, tv_y, tv_width, tv_height;

    @Override
    public void bindElement(Element element) {
        // Formats with the default locale, unlike the US-locale formatter in showDialog, whose
        // output is parsed back with Float.parseFloat.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The widgets are refilled only when no element was bound yet or one with a different
        // entityId arrives. Rebinding the same element skips this block, while the selection flags
        // and the position and size fields below are refreshed on every call.
        if (_element == null || !_element.entityId.equals(element.entityId)) {
            super.bindElement(element);

            isprint.setChecked(element.isPrinter == 1);
            RectElement rect = ((RectElement) element);
            textViewlineWidth.setText(decimalFormat.format(rect.lineStrokeWidth));
            fillrect.check(rect.fillRect == 1 ? R.id.rb_fillrect2 : R.id.rb_fillrect1);

            // Type buttons: lineType 1 selects bt1, 4 selects bt3, and every other value,
            // including 0, 2 and 3, selects bt4.
            radioGroupRectType.check(rect.lineType == 1 ? R.id.bt1 : (rect.lineType == 4 ? R.id.bt3 : R.id.bt4));

            // rectRound is stored at eight times the shown radius, so a stored 16.0 shows as 2.0.
            tvFilletRadius.setText(decimalFormat.format(rect.rectRound / 8));
            // Same row choice as the type-button listener in the constructor, so the two mappings
            // have to be kept in step when a line type is added.
            if (rect.lineType == 1 || rect.lineType == 0) {
                llFilletRadius.setVisibility(View.VISIBLE);
                llRoundStyle.setVisibility(View.GONE);
                llNumberEdges.setVisibility(View.GONE);
            } else if (rect.lineType == 2 || rect.lineType == 3) {
                llFilletRadius.setVisibility(View.GONE);
                llRoundStyle.setVisibility(View.VISIBLE);
                llNumberEdges.setVisibility(View.GONE);
                rgRoundStyle.check(rect.lineType == 3 ? R.id.rb_round_style1 : R.id.rb_round_style2);
            } else if (rect.lineType == 4) {
                llFilletRadius.setVisibility(View.GONE);
                llRoundStyle.setVisibility(View.GONE);
                llNumberEdges.setVisibility(View.VISIBLE);
            } else {
                llFilletRadius.setVisibility(View.GONE);
                llRoundStyle.setVisibility(View.GONE);
                llNumberEdges.setVisibility(View.GONE);
            }

            rgRoundStyle.check(rect.lineType == 3 ? R.id.rb_round_style1 : R.id.rb_round_style2);
            // lineStyle 0 checks the first button and any other value the second, matching the
            // rgLineStyle listener, which writes only 0 or 1.
            rgLineStyle.check(rect.lineStyle == 0 ? R.id.rb_line_style1 : R.id.rb_line_style2);
            tvNumberEdges.setText(String.valueOf(rect.numberEdges));

        }
        this._element = element;

        _context.setVisibility(this._context.mRectLay);

        // Marks this element as last selected and clears the flag on every other element of the
        // label, so only elements sharing its entityId keep it.
        _element.isLastSelected = true;

        for (Element e : DrawArea.dragView.lb.Elements) {
            if (!e.entityId.equals(_element.entityId))
                e.isLastSelected = false;
        }

        // Shown position and size are the stored value divided by the label scale and then by 8.
        // For example, left 160 at scale 2 shows 10.0.
        _context.mXRecy.setText(decimalFormat.format((element.left / DrawArea.dragView.lb.scale) / 8));
        _context.mYRecy.setText(decimalFormat.format((element.top / DrawArea.dragView.lb.scale) / 8));
        _context.widthRecy.setText(decimalFormat.format((element.width / DrawArea.dragView.lb.scale) / 8));
        _context.heightRecy.setText(decimalFormat.format((element.height / DrawArea.dragView.lb.scale) / 8));

        // Makes the panel's main controls clickable again for the element just bound.
        updateListener();
    }

    /**
     * contentView and _context come from BaseAttr. The four position and size views are also
     * stored on the activity so that bindElement can write to them through _context.
     */
    public RectAttr(NewActivity newlabel) {
        super(newlabel, R.id.rectanger_layout, false);

        ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);

        _context.mXRecy = (TextView) contentView.findViewById(R.id.text_x_recy);
        _context.mYRecy = (TextView) contentView.findViewById(R.id.text_y_recy);
        _context.widthRecy = (TextView) contentView.findViewById(R.id.text_w_recy);
        _context.heightRecy = (TextView) contentView.findViewById(R.id.text_h_recy);
        llFilletRadius = (LinearLayout) contentView.findViewById(R.id.ll_fillet_radius);

        isprint = (CheckBox) (contentView.findViewById(R.id.isprint));
        // Writes isPrinter as 1 or 0 from the box's state after the click. With no bound or
        // unselected element, the box still toggles but the element is left unchanged.
        isprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null)
                    return;
                if (!_element.isselected)
                    return;
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        fillrect = (RadioGroup) contentView.findViewById(R.id.rg_fillrect);

        // Maps the two fill buttons to fillRect 0 and 1. An id outside them leaves fillRect
        // unchanged, yet the element is still rebuilt, redrawn and refreshed.
        fillrect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (_element == null) return;
                if (!_element.isselected) return;
                RectElement rect = (RectElement) _element;

                switch (checkedId) {
                    case R.id.rb_fillrect1:
                        rect.fillRect = 0;
                        break;
                    case R.id.rb_fillrect2:
                        rect.fillRect = 1;
                        break;
                }
                rect.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        radioGroupRectType = (RadioGroup) contentView.findViewById(R.id.radio1);
        int childCount = radioGroupRectType.getChildCount();
        // Click listeners go on each child button rather than a change listener on the group, so
        // clicking the type that is already checked still runs. Each child's tag must hold an
        // integer string, because it becomes lineType directly.
        for (int i = 0; i < childCount; i++) {
            radioGroupRectType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_element == null) return;
                    if (!_element.isselected) return;
                    RectElement rect = (RectElement) _element;
                    rect.lineType = Integer.parseInt(v.getTag().toString());
                    rect.init();
                    DrawArea.dragView.invalidate();

                    // Same row mapping as bindElement; for types 2 and 3 it also checks the
                    // matching round-style button.
                    if (rect.lineType == 1 || rect.lineType == 0) {
                        llFilletRadius.setVisibility(View.VISIBLE);
                        llRoundStyle.setVisibility(View.GONE);
                        llNumberEdges.setVisibility(View.GONE);
                    } else if (rect.lineType == 2 || rect.lineType == 3) {
                        llFilletRadius.setVisibility(View.GONE);
                        llRoundStyle.setVisibility(View.VISIBLE);
                        llNumberEdges.setVisibility(View.GONE);
                        // If this changes the group's selection, rgRoundStyle's listener runs and
                        // writes lineType back as 3 or 2, the same value just set.
                        rgRoundStyle.check(rect.lineType == 3 ? R.id.rb_round_style1 : R.id.rb_round_style2);
                    } else if (rect.lineType == 4) {
                        llFilletRadius.setVisibility(View.GONE);
                        llRoundStyle.setVisibility(View.GONE);
                        llNumberEdges.setVisibility(View.VISIBLE);
                    } else {
                        llFilletRadius.setVisibility(View.GONE);
                        llRoundStyle.setVisibility(View.GONE);
                        llNumberEdges.setVisibility(View.GONE);
                    }
                }
            });
        }

        textViewlineWidth = (TextView) contentView.findViewById(R.id.text_j);
        jia_j = (ImageView) contentView.findViewById(R.id.jia_j);
        jia_j.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                RectElement rect = ((RectElement) _element);
                // Grows by 0.1 per click, with no upper limit on this path; the dialog path caps
                // the width at 99. Small float error from repeated 0.1 steps is hidden by the
                // one-decimal display.
                rect.lineStrokeWidth += 0.1;


                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                textViewlineWidth.setText(decimalFormat.format(rect.lineStrokeWidth));

                rect.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        jian_j = (ImageView) contentView.findViewById(R.id.jian_j);
        jian_j.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                RectElement rect = ((RectElement) _element);
                rect.lineStrokeWidth -= 0.1;
                // Floor of 0.1: for example, 0.15 minus 0.1 is 0.05, which is raised to 0.1.
                rect.lineStrokeWidth = rect.lineStrokeWidth <= 0.1 ? 0.1f : rect.lineStrokeWidth;

                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                textViewlineWidth.setText(decimalFormat.format(rect.lineStrokeWidth));
                rect.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();

            }
        });
        tvFilletRadius = (TextView) contentView.findViewById(R.id.tv_fillet_radius);
        tvFilletRadius.setOnClickListener(this);
        ((ImageView) contentView.findViewById(R.id.jian_fillet_radius)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                RectElement elem = (RectElement) _element;
                // One click moves rectRound by 0.8, which is 0.1 in shown units. A value under 0.8
                // drops to 0 instead of going negative, so 0.5 becomes 0, while 4.0 becomes 3.2
                // and shows as 0.4.
                if (elem.rectRound < 0.8) {
                    elem.rectRound = 0;
                } else {
                    elem.rectRound -= 0.8;
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                tvFilletRadius.setText(decimalFormat.format(elem.rectRound / 8));
                elem.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        ((ImageView) contentView.findViewById(R.id.jia_fillet_radius)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                RectElement elem = (RectElement) _element;
                // This button puts no upper limit on the radius.
                elem.rectRound += 0.8;
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                tvFilletRadius.setText(decimalFormat.format(elem.rectRound / 8));
                elem.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        llRoundStyle = (LinearLayout) contentView.findViewById(R.id.ll_round_style);
        rgRoundStyle = (RadioGroup) contentView.findViewById(R.id.rg_round_style);
        rgRoundStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (_element == null) return;
                if (!_element.isselected) return;
                RectElement rect = (RectElement) _element;

                // The first round-style button means lineType 3 and any other checked id means 2,
                // the same pair that bindElement reads back.
                if (R.id.rb_round_style1 == checkedId) {
                    rect.lineType = 3;
                } else {
                    rect.lineType = 2;
                }
                rect.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        rgLineStyle = (RadioGroup) contentView.findViewById(R.id.rg_line_style);
        rgLineStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (_element == null) return;
                if (!_element.isselected) return;
                RectElement elem = (RectElement) _element;
                // The first line-style button stores 0 and any other checked id stores 1.
                if (checkedId == R.id.rb_line_style1) {
                    elem.lineStyle = 0;
                } else {
                    elem.lineStyle = 1;
                }
                elem.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        llNumberEdges = (LinearLayout) contentView.findViewById(R.id.ll_number_edges);
        tvNumberEdges = (TextView) contentView.findViewById(R.id.tv_number_edges);
        tvNumberEdges.setOnClickListener(this);
        contentView.findViewById(R.id.jian_number_edges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element == null) return;
                if (!_element.isselected) return;
                RectElement elem = (RectElement) _element;
                // This button never takes the edge count below 3; a count already at or under 3 is
                // set to exactly 3.
                if (elem.numberEdges > 3) {
                    elem.numberEdges -= 1;
                } else {
                    elem.numberEdges = 3;
                }
                tvNumberEdges.setText(String.valueOf(elem.numberEdges));
                elem.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        contentView.findViewById(R.id.jia_number_edges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element == null) return;
                if (!_element.isselected) return;
                RectElement elem = (RectElement) _element;
                // Adds one edge per click, with no upper bound.
                elem.numberEdges += 1;
                tvNumberEdges.setText(String.valueOf(elem.numberEdges));
                elem.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        jia_w_recy = (ImageView) contentView.findViewById(R.id.jia_w_recy);
        jian_w_recy = (ImageView) contentView.findViewById(R.id.jian_w_recy);
        jia_h_recy = (ImageView) contentView.findViewById(R.id.jia_h_recy);
        jian_h_recy = (ImageView) contentView.findViewById(R.id.jian_h_recy);
        jia_x_recy = (ImageView) contentView.findViewById(R.id.jia_x_recy);
        jian_x_recy = (ImageView) contentView.findViewById(R.id.jian_x_recy);
        jia_y_recy = (ImageView) contentView.findViewById(R.id.jia_y_recy);
        jian_y_recy = (ImageView) contentView.findViewById(R.id.jian_y_recy);

        // All eight step buttons and the five value fields route to this class's onClick, which
        // dispatches on the view id.
        jia_w_recy.setOnClickListener(this);
        jian_w_recy.setOnClickListener(this);
        jia_h_recy.setOnClickListener(this);
        jian_h_recy.setOnClickListener(this);
        jia_x_recy.setOnClickListener(this);
        jian_x_recy.setOnClickListener(this);
        jia_y_recy.setOnClickListener(this);
        jian_y_recy.setOnClickListener(this);

        tv_x = (TextView) contentView.findViewById(R.id.text_x_recy);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_recy);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_recy);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_recy);
        textViewlineWidth.setOnClickListener(this);
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
    }

    @Override
    public void updateListener() {
        // With no bound element, nothing is re-enabled.
        if (_element == null) return;

        // Clears any click listener on the attribute container and restores clickability on the
        // print box, fill group, type buttons, stroke buttons and position and size buttons. The
        // round-style, line-style and edge-count controls are not touched here.
        ll_attrs.setOnClickListener(null);

        isprint.setClickable(true);

        fillrect.setClickable(true);

        int count = radioGroupRectType.getChildCount();
        for (int i = 0; i < count; i++) {
            radioGroupRectType.getChildAt(i).setClickable(true);
        }

        jia_j.setClickable(true);
        jian_j.setClickable(true);

        jia_w_recy.setClickable(true);
        jian_w_recy.setClickable(true);
        jia_h_recy.setClickable(true);
        jian_h_recy.setClickable(true);

        jia_x_recy.setClickable(true);
        jian_x_recy.setClickable(true);
        jia_y_recy.setClickable(true);
        jian_y_recy.setClickable(true);

    }

    @Override
    public void onClick(View v) {
        // No button or field acts unless the bound element is currently selected.
        if (!_element.isselected)
            return;

        switch (v.getId()) {
            case R.id.jia_w_recy:
                // Each size step adds or removes one scale's worth of stored units, which is 0.125
                // in the units the dialog uses (value * 8 * scale). Size steps rebuild the element
                // with init() before the redraw and the sendNoitcs notification.
                _element.width += 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_w_recy:
                _element.width -= 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_h_recy:
                _element.height += 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_h_recy:
                _element.height -= 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_x_recy:
                // A locked element (isLock 1) ignores the x and y buttons and fields, though its
                // width and height can still change. Position steps skip init() and only redraw
                // and notify.
                if (_element.isLock == 1)
                    return;
                _element.left += 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_x_recy:
                if (_element.isLock == 1)
                    return;
                _element.left -= 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_y_recy:
                if (_element.isLock == 1)
                    return;
                _element.top += 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_y_recy:
                if (_element.isLock == 1)
                    return;
                _element.top -= 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            case R.id.text_w_recy:
                // Each field opens the input dialog with a title, a prompt and a type code (5, 4,
                // 3 or 2) that is passed on to TagAttributeInputDialog.
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew), 5);
                break;
            case R.id.text_h_recy:
                showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh), 5);
                break;
            case R.id.text_x_recy:
                if (_element.isLock == 1)
                    return;
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex), 5);
                break;
            case R.id.text_y_recy:
                if (_element.isLock == 1)
                    return;
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey), 5);
                break;
            case R.id.text_j:
                showDialog(textViewlineWidth, _context.getResources().getString(R.string.line_thickness), _context.getResources().getString(R.string.qsrxtkd), 4);
                break;
            case R.id.tv_fillet_radius:
                showDialog(tvFilletRadius, _context.getResources().getString(R.string.r_angular_radius2), _context.getResources().getString(R.string.please_enter_r_angle), 3);
                break;
            case R.id.tv_number_edges:
                showDialog(tvNumberEdges, _context.getResources().getString(R.string.number_edges2), _context.getResources().getString(R.string.please_enter_number_sides), 2);
                break;
        }
    }

    private void showDialog(final TextView textView, final String title, final String title2, final int type) {
        // The dialog accepts decimal numbers and starts with the field's current text. An empty
        // confirmed value changes nothing.
        new TagAttributeInputDialog(this._context, title, title2, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, textView.getText().toString(), type, new TagAttributeInputDialog.OnInputDialogComfirm() {
            @Override
            public void onInputDialogComfirm(String value) {
                if (!TextUtils.isEmpty(value)) {
                    RectElement elem;
                    // US symbols keep '.' as the separator, so the formatted string can be parsed
                    // with Float.parseFloat on any device locale.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    String val = decimalFormat.format(Float.parseFloat(value));
                    switch (textView.getId()) {
                        case R.id.text_x_recy:
                            // Upper bound for x: the view width, less the element width and an
                            // 8-unit margin, converted to shown units. With view width 800,
                            // element width 160 and scale 1, the bound is (800 - 160 - 8) / 8 =
                            // 79, so entering 100 stores left 632 and shows 79.0.
                            float x = (((DrawArea.dragView.getWidth() - _element.width) - (8)) / 8) / _element.scale;
                            // A capped value is written with String.valueOf instead of the
                            // formatter, so a bound such as 78.125 is shown with all its digits.
                            if (Float.parseFloat(value) > x)
                                val = String.valueOf(x);
                            tv_x.setText(val);
                            // Converts the shown value back to stored units by multiplying by 8
                            // and the element scale, the reverse of dividing by scale and 8.
                            _element.left = (Float.parseFloat(val) * 8) * _element.scale;
                            break;
                        case R.id.text_h_recy:
                            // Height is capped so that top plus height stays 8 units inside the
                            // view height. Width below uses left in the same way against the view
                            // width.
                            float y = (((DrawArea.dragView.getHeight() - _element.top) - (8)) / 8) / _element.scale;
                            if (Float.parseFloat(value) > y)
                                val = String.valueOf(y);
                            tv_height.setText(val);
                            _element.height = (Float.parseFloat(val) * 8) * _element.scale;
                            break;
                        case R.id.text_w_recy:
                            float w = (((DrawArea.dragView.getWidth() - _element.left) - (8)) / 8) / _element.scale;
                            if (Float.parseFloat(value) > w)
                                val = String.valueOf(w);
                            tv_width.setText(val);
                            _element.width = (Float.parseFloat(val) * 8) * _element.scale;
                            break;
                        case R.id.text_y_recy:
                            // The y bound subtracts the element height, keeping the bottom edge 8
                            // units inside the view.
                            float h = (((DrawArea.dragView.getHeight() - _element.height) - (8)) / 8) / _element.scale;
                            if (Float.parseFloat(value) > h)
                                val = String.valueOf(h);
                            tv_y.setText(val);
                            _element.top = (Float.parseFloat(val) * 8) * _element.scale;
                            break;
                        case R.id.text_j:
                            elem = (RectElement) _element;
                            float lineWidth = Float.parseFloat(val);
                            // The typed width is first rounded to one decimal by the formatter,
                            // then held between 0.1 and 99. For example, 150 gives 99, and 0.04
                            // rounds to 0.0 and becomes 0.1.
                            lineWidth = lineWidth > 99 ? 99 : lineWidth;
                            lineWidth = lineWidth < 0.1 ? 0.1f : lineWidth;
                            elem.lineStrokeWidth = lineWidth;
                            textViewlineWidth.setText(decimalFormat.format(lineWidth));
                            _element.init();
                            DrawArea.dragView.invalidate();
                            break;
                        case R.id.tv_fillet_radius:
                            // Returns before the shared redraw below if the element is no longer
                            // selected. The radius uses the raw typed value rather than the
                            // rounded val: 1.25 stores 10 and shows 1.2 under the formatter's
                            // half-even rounding.
                            if (!_element.isselected) return;
                            elem = (RectElement) _element;
                            elem.rectRound = Float.parseFloat(value) * 8;
                            tvFilletRadius.setText(decimalFormat.format(elem.rectRound / 8));
                            elem.init();
                            break;
                        case R.id.tv_number_edges:
                            elem = (RectElement) _element;
                            Float fVal = Float.valueOf(value);
                            // Values below 3 become 3 and intValue() truncates, so 4.7 stores 4
                            // and the field shows "4".
                            fVal = fVal < 3 ? 3 : fVal;
                            elem.numberEdges = fVal.intValue();
                            tvNumberEdges.setText(String.valueOf(elem.numberEdges));
                            elem.init();
                            break;
                    }
                    // Every branch that did not return ends here with a redraw and a sendNoitcs
                    // call. The position and size branches depend on this, since they do not call
                    // init() themselves.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendNoitcs(_element);
                }
            }
        });
    }
}
