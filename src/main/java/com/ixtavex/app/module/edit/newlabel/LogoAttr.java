/*
 * Drives the logo property panel of the label editor: it copies the bound LogoElement into the
 * panel's controls and writes user edits back into that element. Every handler reads _element,
 * which bindElement sets, and acts only while that element is selected. Positions and sizes are
 * stored in pixels and shown in millimetres at 8 pixels per millimetre, divided by a scale. The
 * plus and minus buttons step by one scaled pixel. The text fields open an input dialog whose
 * value is clamped to the drag view and converted back to pixels. After each change the shared
 * DrawArea.dragView is invalidated and its image refreshed, and geometry edits also pass the
 * element to sendNoitcs.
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
import com.ixtavex.app.view.stv.core.LogoElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 图标属性控制
 */
public class LogoAttr extends BaseAttr implements View.OnClickListener {

    /**
     * These initializers read contentView; Java runs them only after the BaseAttr constructor
     * returns, so that constructor has to have set contentView.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);

    /**
     * bindElement reloads this print toggle only on the first bind or when a different element is
     * bound.
     */
    CheckBox isprint;
    /**
     * 是否缩放
     */
    CheckBox isscale;

    /**
     * logo源文件路径
     */
    TextView imagePath;

    /**
     * 单位:毫米
     */
    TextView mXLogo = (TextView) contentView.findViewById(R.id.text_x_logo);
    /**
     * These ids are the same ones looked up for tv_x, tv_y, tv_width and tv_height, so both names
     * reach the same TextViews: bindElement writes through these, and the input dialog writes
     * through the tv_ fields.
     */
    TextView mYLogo = (TextView) contentView.findViewById(R.id.text_y_logo);
    TextView widthLogo = (TextView) contentView.findViewById(R.id.text_w_logo);
    TextView heightLogo = (TextView) contentView.findViewById(R.id.text_h_logo);

    /**
     * Chooses normal or reverse-white output; bindElement checks it from isblack.
     */
    private final RadioGroup rgBlackWhite;

    /**
     * Logo 属性
     *
     * @param context
     */
    public LogoAttr(NewActivity context) {
        super(context, R.id.logo_layout, false);

        //缩放
        isscale = (CheckBox) contentView.findViewById(R.id.isscale);
        isscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scale changes are ignored unless the bound element is selected; a checked box
                // stores 1, otherwise 0, and the drag view is redrawn.
                if (!_element.isselected) {
                    return;
                }

                ((LogoElement) _element).isscale = isscale.isChecked() ? 1 : 0;

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        //黑白标签
        rgBlackWhite = (RadioGroup) contentView.findViewById(R.id.rg_anti_white);
        rgBlackWhite.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The rgBlackWhite.check call in bindElement also fires this listener when the
                // checked button changes; _element is already the new element by then, so the same
                // isblack value is written back and the element is re-initialised.
                if (!_element.isselected) {
                    return;
                }

                // 0= 普通(默认)，1= 反白
                switch (i) {
                    case R.id.rb_anti_white1:
                        ((LogoElement) _element).isblack = 0;
                        break;
                    case R.id.rb_anti_white2:
                        ((LogoElement) _element).isblack = 1;
                        break;
                }

                _element.init();

                //标签刷新
                _context._drawArea.dragView.invalidate();
                _context._drawArea.dragView.refreshImage();
            }
        });

        //当前logo路径
        imagePath = (TextView) contentView.findViewById(R.id.tv_now);

        //是否打印
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                // On a locked element the checkbox still toggles on screen, but isPrinter keeps
                // its old value.
                if (_element.isLock == 1) {
                    return;
                }
                // 0= 不打印，1= 打印(默认)
                _element.isPrinter = isprint.isChecked() ? 1 : 0;

            }
        });

        // The eight plus/minus buttons are looked up in the activity's whole view tree rather than
        // in contentView, and all of them route to onClick below.
        jia_w_logo = (ImageView) _context.findViewById(R.id.jia_w_logo);
        jian_w_logo = (ImageView) _context.findViewById(R.id.jian_w_logo);
        jia_h_logo = (ImageView) _context.findViewById(R.id.jia_h_logo);
        jian_h_logo = (ImageView) _context.findViewById(R.id.jian_h_logo);
        jia_x_logo = (ImageView) _context.findViewById(R.id.jia_x_logo);
        jian_x_logo = (ImageView) _context.findViewById(R.id.jian_x_logo);
        jia_y_logo = (ImageView) _context.findViewById(R.id.jia_y_logo);
        jian_y_logo = (ImageView) _context.findViewById(R.id.jian_y_logo);
        //logo宽高及坐标加减点击
        jia_w_logo.setOnClickListener(this);
        jian_w_logo.setOnClickListener(this);
        jia_h_logo.setOnClickListener(this);
        jian_h_logo.setOnClickListener(this);
        jia_x_logo.setOnClickListener(this);
        jian_x_logo.setOnClickListener(this);
        jia_y_logo.setOnClickListener(this);
        jian_y_logo.setOnClickListener(this);
        tv_x = (TextView) contentView.findViewById(R.id.text_x_logo);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_logo);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_logo);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_logo);
        // Tapping any of these four fields opens the numeric input dialog through onClick.
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);

    }

    /**
     * 更新界面
     */
    @Override
    public void updateListener() {
        // Nothing is enabled until an element has been bound.
        if (_element == null) {
            return;
        }
        // Drops any click handler on the attribute container and makes the checkboxes and
        // plus/minus buttons clickable again; bindElement calls this as its last step.
        ll_attrs.setOnClickListener(null);

        //缩放
        isscale.setClickable(true);

        //是否打印
        isprint.setClickable(true);

        jia_w_logo.setClickable(true);
        jian_w_logo.setClickable(true);
        jia_h_logo.setClickable(true);
        jian_h_logo.setClickable(true);
        jia_x_logo.setClickable(true);
        jian_x_logo.setClickable(true);
        jia_y_logo.setClickable(true);
        jian_y_logo.setClickable(true);
    }

    /**
     * 绑定数据
     *
     * @param element 当前元素
     */
    @Override
    public void bindElement(Element element) {

        // The checkboxes and image path are reloaded only on the first bind or when the entityId
        // changes, so rebinding the same element leaves them as they are; element must be non-null
        // because its entityId is read.
        if (_element == null || !_element.entityId.equals(element.entityId)) {
            isprint.setChecked(element.isPrinter == 1);
            isscale.setChecked(((LogoElement) element).isscale == 1);
            imagePath.setText(((LogoElement) element).imageUrlString);
        }

        // _element is assigned before rgBlackWhite.check, so a listener fired by that call acts on
        // this element.
        _element = element;

        //显示logo内容
        _context.setVisibility(_context.mlogoLay);

        // 0= 普通(默认)，1= 反白
        rgBlackWhite.check(((LogoElement) element).isblack == 1 ? R.id.rb_anti_white2 : R.id.rb_anti_white1);

        // 标记为最后选中
        _element.isLastSelected = true;
        //其他元素取消最后选中
        for (Element item : DrawArea.dragView.lb.Elements) {
            // Only this element keeps isLastSelected; every other entry in the label's element
            // list is cleared, compared by entityId.
            if (!item.entityId.equals(_element.entityId)) {
                item.isLastSelected = false;
            }
        }

        // Pixels become millimetres as value / label scale / 8, shown with one decimal; e.g. left
        // 160 at scale 2 gives 160 / 2 / 8 = 10.0.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        //8个像素点  == 1毫米
        mXLogo.setText(decimalFormat.format((element.left / DrawArea.dragView.lb.scale) / 8));
        mYLogo.setText(
                decimalFormat.format((element.top / DrawArea.dragView.lb.scale) / 8));
        widthLogo.setText(decimalFormat.format((element.width / DrawArea.dragView.lb.scale) / 8));
        heightLogo.setText(decimalFormat.format((element.height / DrawArea.dragView.lb.scale) / 8));

        updateListener();
    }

    private TextView tv_x, tv_y, tv_width, tv_height;
    private final ImageView jia_w_logo;
    private final ImageView jian_w_logo;
    private final ImageView jia_h_logo;
    private final ImageView jian_h_logo;
    private final ImageView jia_x_logo;
    private final ImageView jian_x_logo;
    private final ImageView jia_y_logo;
    private final ImageView jian_y_logo;

    /**
     * 加减按钮与坐标尺寸输入点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every button and field needs a selected element; the position controls below also refuse
        // a locked element, while the size controls do not.
        if (!_element.isselected) {
            return;
        }

        switch (v.getId()) {
            // Both plus buttons grow width and height together by one pixel times the element
            // scale (2 px at scale 2), then redraw and pass the element to sendNoitcs.
            case R.id.jia_w_logo:
            case R.id.jia_h_logo:
                _element.width += 1 * _element.scale;
                _element.height += 1 * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_w_logo:
            case R.id.jian_h_logo:
                // Width and height are only reduced while both stay above one step.
                if (_element.width > 1 * _element.scale && _element.height > 1 * _element.scale) {
                    _element.width -= 1 * _element.scale;
                    _element.height -= 1 * _element.scale;
                }
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            // Position steps move by one scaled pixel, are skipped while the element is locked,
            // and apply no bound here.
            case R.id.jian_x_logo:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left -= 1 * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_y_logo:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top -= 1 * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_x_logo:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left += 1 * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_y_logo:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top += 1 * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            // The width and height dialogs open even for a locked element; the x and y dialogs do
            // not.
            case R.id.text_w_logo:
                showDialog(tv_width, _context.getResources().getString(
                        R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;
            case R.id.text_h_logo:
                showDialog(tv_height, _context.getResources().getString(
                        R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                break;
            case R.id.text_x_logo:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(tv_x, _context.getResources().getString(
                        R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));

                break;
            case R.id.text_y_logo:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(tv_y, _context.getResources().getString(
                        R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;
        }
    }

    /**
     * Opens a decimal-number dialog prefilled with the field's current text; on confirm the
     * millimetre value is clamped, shown in the field and stored on the element in pixels.
     */
    private void showDialog(final TextView textView, String title, String hint) {
        new TagAttributeInputDialog(_context, title, hint, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, textView.getText()
                .toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
            @Override
            public void onInputDialogComfirm(String str) {

                // Empty input, or input that Float cannot parse, is dropped without changing
                // anything.
                if (!TextUtils.isEmpty(str)) {

                    try {
                        Float.parseFloat(str);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // US symbols keep '.' as the decimal separator, so Float.parseFloat can read
                    // formatStr back below; output with a comma separator would throw there.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    String formatStr = decimalFormat.format(Float.parseFloat(str));
                    switch (textView.getId()) {
                        case R.id.text_w_logo:
                            // Largest width in millimetres that fits right of the element with an
                            // 8 px margin; e.g. view width 800, left 80 and scale 2 give (800 - 80
                            // - 8) / 8 / 2 = 44.5, so an entry of 50 becomes 44.5 and width
                            // becomes 44.5 * 8 * 2 = 712 px.
                            float rightWidth = (DrawArea.dragView.getWidth() - _element.left - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(str) > rightWidth) {
                                // A clamped value is stored in Float's own string form rather than
                                // in the one-decimal format.
                                formatStr = String.valueOf(rightWidth);
                            }
                            tv_width.setText(formatStr);
                            _element.width = Float.parseFloat(formatStr) * 8 * _element.scale;
                            break;
                        case R.id.text_h_logo:
                            float rightHeight = (DrawArea.dragView.getHeight() - _element.top - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(str) > rightHeight) {
                                formatStr = String.valueOf(rightHeight);
                            }
                            tv_height.setText(formatStr);
                            _element.height = Float.parseFloat(formatStr) * 8 * _element.scale;
                            break;
                        case R.id.text_x_logo:
                            // The x limit subtracts the element's width, so the whole element
                            // stays inside the view; the y limit below does the same with the
                            // height.
                            float rightX = (DrawArea.dragView.getWidth() - _element.width - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(str) > rightX) {
                                formatStr = String.valueOf(rightX);
                            }
                            tv_x.setText(formatStr);
                            _element.left = Float.parseFloat(formatStr) * 8 * _element.scale;
                            break;
                        case R.id.text_y_logo:
                            float rightY = (DrawArea.dragView.getHeight() - _element.height - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(str) > rightY) {
                                formatStr = String.valueOf(rightY);
                            }
                            tv_y.setText(formatStr);
                            _element.top = Float.parseFloat(formatStr) * 8 * _element.scale;
                            break;
                    }
                    // The redraw and notification run only after a parsable value has been
                    // applied.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);

                }
            }
        });
    }
}
