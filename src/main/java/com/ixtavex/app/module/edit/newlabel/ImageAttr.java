/*
 * Drives the property panel for an image element in the label editor. The constructor looks up the
 * panel's views and attaches listeners. bindElement copies the element's state into those views.
 * Each listener writes the user's edit back to the shared _element and redraws DrawArea.dragView.
 * Every click and seek handler first checks _element.isselected, and position edits also stop when
 * isLock is 1. The panel shows pixel values divided by the label scale and by 8, and typed values
 * are multiplied back the same way. bindElement has to run before any handler fires, because the
 * handlers read _element without a null check.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ImageAttr extends BaseAttr implements View.OnClickListener {

    public ImageAttr(NewActivity context) {
        super(context, R.id.imag_layout, false);
        ll_attrs = (LinearLayout) this.contentView.findViewById(R.id.ll_attrs);
        // mYBitmap, mXBitmap, widthBitmap and heightBitmap use the same ids as tv_y, tv_x,
        // tv_width and tv_height below, so each pair refers to one view.
        mYBitmap = (TextView) this.contentView.findViewById(R.id.text_y_bitmap);
        mXBitmap = (TextView) this.contentView.findViewById(R.id.text_x_bitmap);
        widthBitmap = (TextView) this.contentView.findViewById(R.id.text_w_bitmap);
        heightBitmap = (TextView) this.contentView.findViewById(R.id.text_h_bitmap);
        imagePath = (TextView) this.contentView.findViewById(R.id.tv_now);

        isprint = (CheckBox) this.contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print toggling is ignored for unselected or locked elements. For a locked
                // element the checkbox is reset to the element's state.
                if (!ImageAttr.this._element.isselected) {
                    return;
                }
                if (ImageAttr.this._element.isLock == 1) {
                    ImageAttr.this.isprint.setChecked(ImageAttr.this._element.isPrinter == 1);
                    return;
                }
                ImageAttr.this._element.isPrinter = ImageAttr.this.isprint.isChecked() ? 1 : 0;
            }
        });
        seekBar = (SeekBar) this.contentView.findViewById(R.id.grayseek);
        // The seek bar starts disabled; bindElement enables it only when isblack is 1, and the
        // radio handlers enable it for any mode other than 0.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // grayYZ is written only when the drag ends, so the element is re-initialised and
                // redrawn once per drag rather than on every progress step.
                if (!ImageAttr.this._element.isselected) {
                    return;
                }
                ((ImageElement) ImageAttr.this._element).grayYZ = seekBar.getProgress();
                ImageAttr.this._element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        rgBlackWhite = (RadioGroup) this.contentView.findViewById(R.id.rg_black_white);
        int childCount = rgBlackWhite.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = rgBlackWhite.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ImageAttr.this._element.isselected) {
                        return;
                    }
                    // the radio button's tag holds the black/white mode value
                    ((ImageElement) ImageAttr.this._element).isblack = Integer.parseInt(v.getTag().toString());
                    // Mode 0 disables the grey slider; any other value from the tag enables it.
                    if (((ImageElement) ImageAttr.this._element).isblack == 0) {
                        ImageAttr.this.seekBar.setEnabled(false);
                    } else {
                        ImageAttr.this.seekBar.setEnabled(true);
                    }
                    ImageAttr.this._element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            });
        }
        isscale = (CheckBox) this.contentView.findViewById(R.id.isscale);
        isscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ImageAttr.this._element.isselected) {
                    return;
                }
                ((ImageElement) ImageAttr.this._element).isscale = ImageAttr.this.isscale.isChecked() ? 1 : 0;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        // The step buttons are looked up on the activity rather than on contentView, so they only
        // need to exist somewhere in the activity layout.
        jia_w_qr = (ImageView) _context.findViewById(R.id.jia_w_bimap);
        jian_w_qr = (ImageView) _context.findViewById(R.id.jian_w_bitmap);
        jia_h_qr = (ImageView) _context.findViewById(R.id.jia_h_bitmap);
        jian_h_qr = (ImageView) _context.findViewById(R.id.jian_h_bitmap);
        jia_x_qr = (ImageView) _context.findViewById(R.id.jia_x_bitmap);
        jian_x_qr = (ImageView) _context.findViewById(R.id.jian_x_bitmap);
        jia_y_qr = (ImageView) _context.findViewById(R.id.jia_y_bitmap);
        jian_y_qr = (ImageView) _context.findViewById(R.id.jian_y_bitmap);
        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);
        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);
        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);
        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);

        // Clicks on the four value fields open the numeric input dialog through onClick.
        tv_x = (TextView)this.contentView.findViewById(R.id.text_x_bitmap);
        tv_y = (TextView)this.contentView.findViewById(R.id.text_y_bitmap);
        tv_width = (TextView)this.contentView.findViewById(R.id.text_w_bitmap);
        tv_height = (TextView)this.contentView.findViewById(R.id.text_h_bitmap);
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
    }

    LinearLayout ll_attrs;
    TextView mYBitmap, mXBitmap, widthBitmap, heightBitmap, imagePath;

    @Override
    public void bindElement(Element element) {
        // Widget state is copied only when a different element is bound (none yet, or another
        // entityId); rebinding the same element keeps the widgets as they are, while the position
        // fields below refresh on every call.
        if (this._element == null || (!this._element.entityId.equals(element.entityId))) {
            this.isprint.setChecked(element.isPrinter == 1);
            this.isscale.setChecked(((ImageElement) element).isscale == 1);
            this.seekBar.setEnabled(((ImageElement) element).isblack == 1);
            this.seekBar.setProgress(((ImageElement) element).grayYZ);
            this.rgBlackWhite.check(((ImageElement) element).isblack == 1 ? R.id.rb_black_white2 : R.id.rb_black_white1);
            // An element without an image path is given NewActivity.picturepath, so the element
            // itself is changed here and not just the display.
            if (TextUtils.isEmpty(((ImageElement) element).imageUrlString)) {
                ((ImageElement) element).imageUrlString = NewActivity.picturepath;
            }
            imagePath.setText(((ImageElement) element).imageUrlString);
        }
        this._element = element;
        this._context.setVisibility(this._context.mBitmaplay);
        // Exactly one element ends up with isLastSelected set: this one is marked and every other
        // element in lb.Elements is cleared.
        this._element.isLastSelected = true;
        for (Element el : DrawArea.dragView.lb.Elements) {
            if (!el.entityId.equals(_element.entityId)) {
                el.isLastSelected = false;
            }
        }
        // US symbols keep '.' as the decimal separator, so Float.parseFloat in showDialog can read
        // the text back. Example: left 160 with lb.scale 2 gives 160 / 2 / 8 = "10.0".
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        mXBitmap.setText(df.format(element.left / DrawArea.dragView.lb.scale / 8.0f));
        mYBitmap.setText(df.format((element.top / DrawArea.dragView.lb.scale) / 8.0f));
        widthBitmap.setText(df.format(element.width / DrawArea.dragView.lb.scale / 8.0f));
        heightBitmap.setText(df.format(element.height / DrawArea.dragView.lb.scale / 8.0f));
        updateListener();
    }

    private final RadioGroup rgBlackWhite;
    SeekBar seekBar;
    CheckBox isprint, isscale;
    private final ImageView jia_w_qr, jian_w_qr, jia_h_qr, jian_h_qr, jia_x_qr, jian_x_qr, jia_y_qr, jian_y_qr;

    @Override
    public void updateListener() {
        // Without a bound element there is nothing to edit, so the controls are left unchanged.
        if (_element == null) {
            return;
        }
        isprint.setClickable(true);
        seekBar.setClickable(true);
        isscale.setClickable(true);
        jia_w_qr.setClickable(true);
        jian_w_qr.setClickable(true);
        jia_h_qr.setClickable(true);
        jian_h_qr.setClickable(true);
        jia_x_qr.setClickable(true);
        jian_x_qr.setClickable(true);
        jia_y_qr.setClickable(true);
        jian_y_qr.setClickable(true);
    }

    private TextView tv_x, tv_y, tv_width, tv_height;


    @Override
    public void onClick(View v) {
        // Each step button moves or resizes by _element.scale pixels. Moves are refused for locked
        // elements; resizes are not.
        if (!_element.isselected) {
            return;
        }
        switch (v.getId()) {
            case R.id.jian_y_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_y_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_x_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_x_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_h_bitmap:
                _element.height += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_h_bitmap:
                // A shrink is refused once the size is at most one step, which keeps the size
                // positive. Example: height 3, scale 2 gives 1; the next press sees 1 <= 2 and
                // returns.
                if (_element.height <= _element.scale * 1) {
                    return;
                }
                _element.height -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_w_bimap:
                _element.width += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_w_bitmap:
                if (_element.width <= _element.scale * 1) {
                    return;
                }
                _element.width -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.text_y_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                // Only the x and y fields respect the lock; width and height stay editable on a
                // locked element.
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;
            case R.id.text_x_bitmap:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                break;
            case R.id.text_h_bitmap:
                showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                break;
            case R.id.text_w_bitmap:
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;
        }
    }

    /**
     * Opens a decimal-number dialog prefilled with the field's current text and applies the
     * confirmed value to the matching coordinate or size of _element.
     */
    private void showDialog(final TextView textView, String title, String hintStr) {
        new TagAttributeInputDialog(_context,
                title,hintStr,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                textView.getText().toString(),
                5,
                new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String text) {
                        // Empty input leaves the element and the field unchanged.
                        if (!TextUtils.isEmpty(text)) {
                            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                            String value = df.format(Float.parseFloat(text));
                            // values are clamped so the element stays inside the drawing area
                            switch (textView.getId()) {
                                case R.id.text_x_bitmap: {
                                    // The limit keeps the far edge 8 pixels inside the view.
                                    // Example: view width 800, element width 160, scale 2 gives
                                    // (800 - 160 - 8) / 8 / 2 = 39.5. Typing 50 stores left = 39.5
                                    // * 8 * 2 = 632, so the right edge sits at 792.
                                    float max = (DrawArea.dragView.getWidth() - _element.width - 8.0F) / 8.0F / _element.scale;
                                    if (Float.parseFloat(text) > max) {
                                        // The clamped value is not passed through df, so it can
                                        // show more than one decimal.
                                        value = String.valueOf(max);
                                    }
                                    tv_x.setText(value);
                                    _element.left = Float.parseFloat(value) * 8.0F * _element.scale;
                                }
                                break;
                                case R.id.text_y_bitmap: {
                                    float max = (DrawArea.dragView.getHeight() - _element.height - 8.0F) / 8.0F / _element.scale;
                                    if (Float.parseFloat(text) > max) {
                                        value = String.valueOf(max);
                                    }
                                    tv_y.setText(value);
                                    _element.top = Float.parseFloat(value) * 8.0F * _element.scale;
                                }
                                break;
                                case R.id.text_w_bitmap: {
                                    // The width limit depends on the current left, so setting x
                                    // first and then width keeps both within the view.
                                    float max = (DrawArea.dragView.getWidth() - _element.left - 8.0F) / 8.0F / _element.scale;
                                    if (Float.parseFloat(text) > max) {
                                        value = String.valueOf(max);
                                    }
                                    tv_width.setText(value);
                                    _element.width = Float.parseFloat(value) * 8.0F * _element.scale;
                                }
                                break;
                                case R.id.text_h_bitmap: {
                                    float max = (DrawArea.dragView.getHeight() - _element.top - 8.0F) / 8.0F / _element.scale;
                                    if (Float.parseFloat(text) > max) {
                                        value = String.valueOf(max);
                                    }
                                    tv_height.setText(value);
                                    _element.height = Float.parseFloat(value) * 8.0F * _element.scale;
                                }
                                break;
                            }
                            // Unlike the step buttons, only invalidate and sendNoitcs run here;
                            // refreshImage is not called.
                            DrawArea.dragView.invalidate();
                            DrawArea.dragView.sendNoitcs(_element);
                        }
                    }
                });
    }
}
