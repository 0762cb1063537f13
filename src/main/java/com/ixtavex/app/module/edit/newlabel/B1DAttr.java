/*
 * Runs the property panel for a one-dimensional barcode element in the label editor. The
 * constructor looks up the panel's views and wires their listeners, and bindElement fills the
 * views from a chosen Barcode1dElement. Each listener writes the edited value back into the shared
 * _element, calls init() on it and redraws DrawArea.dragView. Most handlers return early unless
 * _element is selected, and several also stop when isLock is 1. Positions and sizes are shown as
 * element values divided by the scale and by 8, and dialog input is multiplied back the same way.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.RadioFontSizeUtilDialog;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.bean.EncodingFormat;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.uitls.Ocr;
import com.ixtavex.app.uitls.Speech;
import com.ixtavex.app.uitls.Sweep;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.tool.Global;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Uses inherited contentView, _context, _element, textContent, scanGetContent and tv_datapages,
 * and serves as the click listener for the eight step buttons and the four position and size
 * fields.
 */
public class B1DAttr extends BaseAttr implements View.OnClickListener {

    /**
     * Instance field initializers run after the BaseAttr constructor returns, so contentView is
     * already set when this lookup runs.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);

    CheckBox isprint;
    RadioGroup radioGroupb1dtext;
    TextView textViewfont; //字体
    TextView textViewfontSize;
    RadioGroup radioGroupH;

    CheckBox bold,
            italic,
            underline,
            strikeThrough;

    TextView textX, // 位置
            textY,
            width, // 高宽
            height;

    private final ImageView jia_w_one;//加宽
    private final ImageView jian_w_one;//减宽
    private final ImageView jia_h_one;//加高
    private final ImageView jian_h_one;//减高
    private final ImageView jia_x_one;//加x
    private final ImageView jian_x_one;//减x
    private final ImageView jia_y_one;//加y
    private final ImageView jian_y_one;//减y

    /**
     * Shows the name of the current encoding format; bindElement sets it, and so does a confirmed
     * choice in initEncodingFormat.
     */
    private final TextView tvEncodingFormat;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * Copies the static NewActivity.sys into the content field only; the element's _content is
     * left unchanged.
     */
    public void setTxt() {
        textContent.setText(NewActivity.sys);
    }

    /**
     * Encoding formats offered in the picker; each entry's tag equals its list position, so
     * Barcode1dElement.bformat serves both as the stored value and as an index into this list.
     */
    final ArrayList<EncodingFormat> list;


    public B1DAttr(NewActivity context) {
        super(context, R.id.yi_layout, true);

        RelativeLayout rlEncodingFormat = (RelativeLayout) contentView.findViewById(R.id.rl_encoding_format); // 编码格式
        tvEncodingFormat = (TextView) contentView.findViewById(R.id.tv_encoding_format);
        list = new ArrayList<>();
        // Tags 0 to 7 must stay contiguous and in this order, because bindElement and
        // initEncodingFormat index the list by bformat.
        list.add(new EncodingFormat(0, _context.getString(R.string.codeTitles1)));
        list.add(new EncodingFormat(1, "TIF25"));
        list.add(new EncodingFormat(2, "39"));
        list.add(new EncodingFormat(3, "128"));
        list.add(new EncodingFormat(4, _context.getString(R.string.codabar)));
        list.add(new EncodingFormat(5, "EAN-8"));
        list.add(new EncodingFormat(6, "EAN-13"));
        list.add(new EncodingFormat(7, "UPC"));
        // The picker reads _element when clicked, so it always reflects whichever element is bound
        // at that moment.
        rlEncodingFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEncodingFormat();
            }
        });

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked or unselected element keeps its print flag, although the checkbox has
                // already toggled visually by the time this listener runs.
                if (_element.isLock == 1) return;
                if (!_element.isselected) return;

                _element.isPrinter = (isprint.isChecked() ? 1 : 0);
            }
        });

        radioGroupb1dtext = (RadioGroup) contentView.findViewById(R.id.b1dradio);
        int childCount_string = radioGroupb1dtext.getChildCount();
        // Each child's tag is parsed as an int and stored as textPlace; initAttrs later checks the
        // child at index textPlace, so a child's tag must equal its position in the group.
        for (int i = 0; i < childCount_string; i++) {
            radioGroupb1dtext.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) return;

                    int i = Integer.parseInt(v.getTag().toString());
                    ((Barcode1dElement) _element).textPlace = i;
                    // init() is called after each field change and before the redraw; most edits
                    // in this class then call invalidate and refreshImage in that order.
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            });
        }

        scanGetContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these entries must match the cases 0, 1 and 2 in the switch below.
                ArrayList<String> list = new ArrayList<>();
                list.add(_context.getString(R.string.scan_it));
                list.add(_context.getString(R.string.speech_recognition));
                list.add(_context.getString(R.string.picture_recognition));

                DialogUtils4 dialogUtils4 = new DialogUtils4(_context, list, new DialogUtils4.OnItemClick() {
                    @Override
                    public void onItemClick(View v, int position) {

                        switch (position) {
                            case 0://扫一扫
                                // requestPermissions returns at once, so the scanner below is
                                // started in the same call; Sweep then waits for the camera answer.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                            PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                                    PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(_context, Manifest.permission.CAMERA) !=
                                                    PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA}
                                                , 1);
                                    }
                                }
                                // Sweep receives textContent and request code 9962; no element
                                // field is set in this branch.
                                Sweep mSweep = new Sweep();
                                mSweep.initSweep(_context, textContent, 9962);
                                break;
                            case 1://语音识别
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        _context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                    }
                                }
                                // Unlike the scan branch, the speech callback writes the
                                // recognized text into _content itself and redraws.
                                Speech speech2 = new Speech();
                                speech2.initSpeech(_context, textContent, new Speech.OnSuccessfulRecognition() {
                                    @Override
                                    public void onSuccessfulRecognition(String text) {
                                        _element._content = text;
                                        _element.init();
                                        DrawArea.dragView.invalidate();
                                        DrawArea.dragView.refreshImage();
                                    }
                                });

                                break;
                            case 2://图片识别
                                // Photos go to an img folder at the root of external storage,
                                // which is created on first use.
                                String str = Environment.getExternalStorageDirectory().getAbsolutePath();
                                str += "/img";
                                File file = new File(str);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                // The file is named after the current time, to the second, and is
                                // kept in the activity's mTmpFile field so that it outlives this
                                // call; 7532 is the request code handed to Ocr.
                                _context.mTmpFile = new File(str, sdf.format(new Date()) + ".jpg");
                                Ocr ocr = new Ocr();
                                ocr.takePhoto(_context, 7532, _context.mTmpFile);
                                break;
                        }
                    }
                });
            }
        });

        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Guards against the case where no element has been bound yet; the other handlers
                // assume _element is set.
                if (_element == null) return;
                if (!_element.isselected) return;

                // The dialog is prefilled with the current _content.
                TagAttributeInputDialog mTagAttributeInputDialog = new TagAttributeInputDialog(_context, "", "", -1, _context.getString(R.string.one_dimensional_code_display_character), _element._content, -1, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String text) {
                        if (!_element.isselected) return;
                        // Empty input is ignored, so the content cannot be cleared through this
                        // dialog.
                        if (TextUtils.isEmpty(text)) return;
                        // Elements with a positive ddStep also copy the new text into
                        // tv_datapages.
                        if (_element.ddStep > 0) {
                            tv_datapages.setText(text);
                        }
                        _element._content = text;
                        _element.init();
                        DrawArea.dragView.invalidate();
                        DrawArea.dragView.refreshImage();
                        ((TextView) v).setText(text);
                    }
                });
            }
        });

        // Index 0 is the default font with an empty file name, and later entries match
        // fontArrayListname one to one, so a picker position indexes both lists.
        final ArrayList<Font> fontArrayList = new ArrayList<>();
        fontArrayList.add(new Font(_context.getString(R.string.default_font), true, ""));
        final ArrayList<String> fontArrayListname = new ArrayList<>();
        fontArrayListname.add(_context.getString(R.string.default_font));
        String path = _context.getFilesDir() + "/dfonts/";
        File fontFiles = new File(path);
        if (fontFiles.exists()) {
            // Each file name needs a dot. The text before the last dot becomes the display name,
            // so Foo.ttf is listed as Foo and keeps Foo.ttf as its lpath.
            for (File file : fontFiles.listFiles()) {
                String fontName = file.getName();
                int index = fontName.lastIndexOf(".");
                fontArrayList.add(new Font(fontName.substring(0, index), true, fontName));
                fontArrayListname.add(fontName.substring(0, index));
            }
        }
        // The dialog and its lists are built once here, so font files added to dfonts later only
        // show up in a new B1DAttr.
        final RadioUtilDialog mRadioUtilDialog = new RadioUtilDialog(_context, _context.getString(R.string.Font), 0, fontArrayListname, new RadioUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int opt1) {
                // Position 0 passes an empty path, which refreshFonts turns into a null typeface;
                // any other position builds filesDir/dfonts/ plus the entry's lpath.
                refreshFonts(fontArrayList.get(opt1).getName(), opt1 == 0 ? "" : _context.getFilesDir().getPath() + "/dfonts/" + fontArrayList.get(opt1).getLpath());
            }
        });
        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioUtilDialog.show();
            }
        });

        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
        RelativeLayout rl_text_s = (RelativeLayout) contentView.findViewById(R.id.rl_text_s);
        rl_text_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFontSize();
            }
        });

        // Same rule as the text place group: each child's tag must equal its position, here for
        // textMode.
        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        int childCount = radioGroupH.getChildCount();
        for (int i = 0; i < childCount; i++) {
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) return;

                    int index = Integer.parseInt(v.getTag().toString());
                    ((Barcode1dElement) _element).textMode = index;
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            });
        }

        bold = (CheckBox) contentView.findViewById(R.id.iv_bloder);
        italic = (CheckBox) contentView.findViewById(R.id.iv_italics);
        underline = (CheckBox) contentView.findViewById(R.id.iv_underline);
        strikeThrough = (CheckBox) contentView.findViewById(R.id.iv_delet_line);
        // Each style box flips the element's 0/1 flag instead of copying isChecked; bindElement
        // resets the boxes from the flags.
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;

                Barcode1dElement ee = (Barcode1dElement) _element;
                ee.fontBlod = ee.fontBlod == 1 ? 0 : 1;
                ee.init();

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                Barcode1dElement ee = (Barcode1dElement) _element;
                ee.fontItalic = ee.fontItalic == 1 ? 0 : 1;
                ee.init();

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                Barcode1dElement ee = (Barcode1dElement) _element;
                ee.fontUnderline = ee.fontUnderline == 1 ? 0 : 1;
                ee.init();

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        strikeThrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                Barcode1dElement ee = (Barcode1dElement) _element;
                ee.fontDelete = ee.fontDelete == 1 ? 0 : 1;
                ee.init();

                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        textX = (TextView) contentView.findViewById(R.id.text_x_one);
        textY = (TextView) contentView.findViewById(R.id.text_y_one);
        width = (TextView) contentView.findViewById(R.id.text_w_one);
        height = (TextView) contentView.findViewById(R.id.text_h_one);

        // The eight step buttons and the four fields below share this class's onClick, which
        // dispatches on the view id.
        jia_w_one = (ImageView) contentView.findViewById(R.id.jia_w_one);
        jian_w_one = (ImageView) contentView.findViewById(R.id.jian_w_one);
        jia_h_one = (ImageView) contentView.findViewById(R.id.jia_h_one);
        jian_h_one = (ImageView) contentView.findViewById(R.id.jian_h_one);
        jia_x_one = (ImageView) contentView.findViewById(R.id.jia_x_one);
        jian_x_one = (ImageView) contentView.findViewById(R.id.jian_x_one);
        jia_y_one = (ImageView) contentView.findViewById(R.id.jia_y_one);
        jian_y_one = (ImageView) contentView.findViewById(R.id.jian_y_one);

        jia_w_one.setOnClickListener(this);
        jian_w_one.setOnClickListener(this);
        jia_h_one.setOnClickListener(this);
        jian_h_one.setOnClickListener(this);
        jia_x_one.setOnClickListener(this);
        jian_x_one.setOnClickListener(this);
        jia_y_one.setOnClickListener(this);
        jian_y_one.setOnClickListener(this);

        // These look up the same views as textX, textY, width and height.
        tv_x = (TextView) contentView.findViewById(R.id.text_x_one);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_one);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_one);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_one);

        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
    }

    /**
     * Picks the tip array from the locale's country: CN or ZH use fontTip, TW uses fontTipTw, and
     * all others use fontTipUs. Each entry's tag is its index, and the dialog opens on the
     * element's current fontIndex. Both confirming a choice and changing it call setFontSize, so
     * the canvas previews each size as the user moves through the list.
     */
    public void initFontSize() {
        ArrayList<EncodingFormat> list = new ArrayList<>();
        String[] tip;
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            tip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            tip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            tip = Global.fontTipTw;
        } else {
            tip = Global.fontTipUs;
        }
        // The loop length comes from fontTip, so the chosen tip array needs at least as many
        // entries.
        for (int i = 0; i < Global.fontTip.length; i++) {
            list.add(new EncodingFormat(i, tip[i]));
        }
        new RadioFontSizeUtilDialog(_context, _context.getString(R.string.text_set1), ((Barcode1dElement) _element).fontIndex, list, new RadioFontSizeUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int opt1) {
                setFontSize(opt1, list);
            }

            @Override
            public void onOptionsSelectChanged(int opt1) {
                setFontSize(opt1, list);
            }
        }).show();
    }

    /**
     * Stores the chosen tag as fontIndex, lets the element recompute its size through setFontSize
     * before init, and then shows the label for that index using the same country rules as
     * initFontSize.
     */
    void setFontSize(int opt1, ArrayList<EncodingFormat> list) {
        if (!_element.isselected) return;

        Barcode1dElement element = (Barcode1dElement) _element;
        element.fontIndex = list.get(opt1).getTag();
        element.setFontSize();
        element.init();
        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
        }
    }


    /**
     * Opens on the element's current bformat. Only a confirmed choice is applied, because
     * onOptionsSelectChanged is empty, so there is no live preview while the user scrolls through
     * the list.
     */
    public void initEncodingFormat() {
        new RadioFontSizeUtilDialog(_context, _context.getString(R.string.encode2), ((Barcode1dElement) _element).bformat, list, new RadioFontSizeUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int opt1) {
                ((Barcode1dElement) _element).bformat = list.get(opt1).getTag();
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                tvEncodingFormat.setText(list.get(opt1).getName());
            }

            @Override
            public void onOptionsSelectChanged(int opt1) {

            }
        }).show();
    }

    /**
     * Sets content from outside the panel, updating both the field and the element without the
     * selection and empty-text checks used by the content dialog.
     */
    public void Currency(String text) {
        textContent.setText(text);
        _element._content = text;
        _element.init();
        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();
    }

    @Override
    public void bindElement(Element element) {
        // A null element is ignored and the previous binding stays in place.
        if (element == null) return;

        super.bindElement(element);
        Barcode1dElement element1 = (Barcode1dElement) element;
        initAttrs(element1);
        this._element = element;
        _context.setVisibility(_context.mOneCodelay);
        // Marks this element as the last selected and clears the flag on every other element of
        // the label, matched by entityId.
        _element.isLastSelected = true;
        for (Element ee : DrawArea.dragView.lb.Elements) {
            if (!ee.entityId.equals(_element.entityId)) {
                ee.isLastSelected = false;
            }
        }

        // bformat is used directly as the list index, which relies on the tag-equals-position
        // order set up in the constructor.
        tvEncodingFormat.setText(list.get(element1.bformat).getName());

        // Locale.US symbols keep the decimal separator a dot on every device, which
        // Float.parseFloat in showDialog needs. The label's scale is used here, while the step
        // buttons and showDialog use the element's own scale; for example, left 200 at scale 2.5
        // shows 200 / 2.5 / 8 = 10.0.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        textX.setText(df.format(element.left / DrawArea.dragView.lb.scale / 8));
        textY.setText(df.format(element.top / DrawArea.dragView.lb.scale / 8));
        width.setText(df.format(element.width / DrawArea.dragView.lb.scale / 8));
        height.setText(df.format(element.height / DrawArea.dragView.lb.scale / 8));

        updateListener();

        bold.setChecked(element.fontBlod > 0);
        italic.setChecked(element.fontItalic > 0);
        underline.setChecked(element.fontUnderline > 0);
        strikeThrough.setChecked(element.fontDelete > 0);
    }

    private void initAttrs(Barcode1dElement element) {
        radio(element);
        String[] tip;
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            tip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            tip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            tip = Global.fontTipTw;
        } else {
            tip = Global.fontTipUs;
        }
        textViewfontSize.setText(tip[element.fontIndex]);

        textContent.setText(element._content);
        // textPlace and textMode must be valid child positions, because getChildAt returns null
        // for an index outside the group.
        radioGroupb1dtext.check(radioGroupb1dtext.getChildAt(element.textPlace).getId());
        textViewfont.setText(element.familyName);
        radioGroupH.check(radioGroupH.getChildAt(element.textMode).getId());

        isprint.setChecked(element.isPrinter == 1);
    }

    /**
     * Re-enables every control of the panel after BaseAttr's own update and removes any click
     * handler on ll_attrs; it does nothing when no element is bound.
     */
    @Override
    public void updateListener() {
        if (_element == null) return;

        super.updateListener();

        ll_attrs.setOnClickListener(null);
        isprint.setClickable(true);
        int childCount = radioGroupb1dtext.getChildCount();
        for (int i = 0; i < childCount; i++) {
            radioGroupb1dtext.getChildAt(i).setClickable(true);
        }
        textContent.setClickable(true);
        int childCount1 = radioGroupH.getChildCount();
        for (int i = 0; i < childCount1; i++) {
            radioGroupH.getChildAt(i).setClickable(true);
        }
        bold.setClickable(true);
        italic.setClickable(true);
        underline.setClickable(true);
        strikeThrough.setClickable(true);

        jia_w_one.setClickable(true);
        jian_w_one.setClickable(true);
        jia_h_one.setClickable(true);
        jian_h_one.setClickable(true);
        jia_x_one.setClickable(true);
        jian_x_one.setClickable(true);
        jia_y_one.setClickable(true);
        jian_y_one.setClickable(true);
    }

    /**
     * Stops for unselected or locked elements. A missing file, including the empty path given for
     * the default font, sets typeface to null; otherwise the typeface is loaded from the file.
     */
    public void refreshFonts(String familyName, String fontPath) {
        if (!_element.isselected) return;
        if (_element.isLock == 1) return;

        _element.familyName = familyName;
        File file = new File(fontPath);
        if (file.exists()) {
            _element.typeface = Typeface.createFromFile(fontPath);
        } else {
            _element.typeface = null;
        }

        textViewfont.setText(familyName);
        _element.init();

        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();

    }


    /**
     * Each step moves a size or position by 1 times the element's scale, which is 1/8 of a
     * displayed unit. For example, at scale 2 a width of 160 (shown as 10.0) becomes 162, which is
     * 10.125 in displayed units.
     */
    @Override
    public void onClick(View v) {
        if (!_element.isselected) return;

        switch (v.getId()) {
            case R.id.jia_w_one: //加宽
                // The size steps ignore isLock; only the position steps and the x and y fields
                // check it.
                _element.width += 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_w_one: //减宽
                _element.width -= 1.0f * _element.scale;
                // Width is floored at 1, while height below is floored at 0.
                if ( _element.width < 1) {
                     _element.width = 1;
                }
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_h_one: //加高
                _element.height += 1.0f * _element.scale;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_h_one://减高
                _element.height -= 1.0f * _element.scale;
                if ( _element.height < 0) {
                     _element.height = 0;
                }
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_x_one://加x
                if ( _element.isLock == 1) return;
                // Position steps skip init() and only redraw; sendNoitcs follows every step.
                _element.left += 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_x_one://减x
                if ( _element.isLock == 1) return;
                _element.left -= 1.0f * _element.scale;
                // Left and top are clamped at 0 when stepping down, but stepping up has no upper
                // bound here, unlike the dialog input.
                if ( _element.left < 0) {
                     _element.left = 0;
                }
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_y_one:
                if ( _element.isLock == 1) return;
                _element.top += 1.0f * _element.scale;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_y_one://减y
                if ( _element.isLock == 1) return;
                _element.top -= 1.0f * _element.scale;
                if ( _element.top < 0) {
                     _element.top = 0;
                }
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.text_x_one:
                if ( _element.isLock == 1) return;
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                break;
            case R.id.text_y_one:
                if ( _element.isLock == 1) return;
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;
            case R.id.text_w_one:
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;
            case R.id.text_h_one:
                showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
        }
    }

    /**
     * Opens a numeric dialog prefilled with the field's current text. On confirm, the value is
     * clamped and written back to the field, and to the element in element units (value × 8 ×
     * scale). Empty input changes nothing.
     */
    private void showDialog(final TextView textView, String title, String name) {
        TagAttributeInputDialog dialog = new TagAttributeInputDialog(_context, title, name, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                textView.getText().toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
            @Override
            public void onInputDialogComfirm(String text) {
                if (!TextUtils.isEmpty(text)) {
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    // tt is the input rounded to one decimal and is used when the value is in
                    // range; a clamped maximum is shown as String.valueOf(max) without rounding.
                    double dd = Float.parseFloat(text);
                    String tt = df.format(dd);
                    float max = 0;
                    switch (textView.getId()) {
                        case R.id.text_x_one: //x坐标
                            // The maximum keeps the right edge 8 units inside the view. For
                            // example, view width 808, element width 400 and scale 1 give (808 -
                            // 400 - 8) / 8 = 50, so input 60 becomes 50.0 and left becomes 400;
                            // input -3 becomes 0, and input 12.34 becomes 12.3 with left 98.4.
                            max = (DrawArea.dragView.getWidth() - _element.width - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(text) > max) { // 最大
                                text = String.valueOf(max);
                            } else {
                                if (Float.parseFloat(text) < 0) {
                                    text = "0";
                                } else {
                                    text = tt;
                                }
                            }

                            tv_x.setText(text);
                            _element.left = Float.parseFloat(text) * 8.0f * _element.scale;
                            break;
                        case R.id.text_y_one: //y坐标
                            // Same rule as for x, using the view height and the element height.
                            max = (DrawArea.dragView.getHeight() - _element.height - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(text) > max) { // 最大
                                text = String.valueOf(max);
                            } else {
                                if (Float.parseFloat(text) < 0) {
                                    text = "0";
                                } else {
                                    text = tt;
                                }
                            }

                            tv_y.setText(text);
                            _element.top = Float.parseFloat(text) * 8.0f * _element.scale;
                            break;
                        case R.id.text_w_one: //w
                            // The width limit depends on the current left, so moving the element
                            // right first lowers the width allowed. Values under 1 after rounding
                            // become 1; for example, 0.94 rounds to 0.9 and is raised to 1.
                            max = (DrawArea.dragView.getWidth() - _element.left - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(text) > max) { // 最大
                                text = String.valueOf(max);
                            } else {
                                if (Float.parseFloat(tt) < 1) {
                                    text = "1";
                                } else {
                                    text = tt;
                                }
                            }

                            tv_width.setText(text);
                            _element.width = Float.parseFloat(text) * 8.0f * _element.scale;
                            break;
                        case R.id.text_h_one: //h坐标
                            // Same rule as for width, using top and the view height.
                            max = (DrawArea.dragView.getHeight() - _element.top - 8) / 8.0f / _element.scale;
                            if (Float.parseFloat(text) > max) { // 最大
                                text = String.valueOf(max);
                            } else {
                                if (Float.parseFloat(tt) < 1) {
                                    text = "1";
                                } else {
                                    text = tt;
                                }
                            }

                            tv_height.setText(text);
                            _element.height = Float.parseFloat(text) * 8.0f * _element.scale;
                            break;
                    }
                    // init() runs after all four fields, including x and y, before the redraw and
                    // sendNoitcs.
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendNoitcs(_element);
                }
            }
        });
    }
}
