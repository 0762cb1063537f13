/*
 * Drives the text-properties panel of the label editor. It copies one selected TextElement into
 * the panel's widgets and writes each widget change back into that element. bindElement, through
 * initAttrs and updateListener, fills the views from the element: content, font, size label,
 * spacing, modes, style flags, the anti-white flag and the scaled position. The listeners wired
 * once in the constructor then change the shared _element at click time. Most edits follow one
 * order: check _element.isselected, change a field, clamp it where a range applies, call init,
 * invalidate DrawArea.dragView, and then call refreshImage or sendNoitcs.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.RadioFontSizeUtilDialog;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.bean.EncodingFormat;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.uitls.FormatUtil;
import com.ixtavex.app.uitls.Ocr;
import com.ixtavex.app.uitls.Speech;
import com.ixtavex.app.uitls.Sweep;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.tool.Global;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the eight step buttons and the three position/size
 * text fields, so the onClick method below sorts those clicks by view id.
 */
public class TextAttributes extends BaseAttr implements View.OnClickListener {
    /**
     * Checkboxes that mirror element flags. bindElement and initAttrs set their checked state from
     * the element, and each click writes a value back into the element.
     */
    CheckBox isprint, autoBreak, bold, italic, underline, strikeThrough;
    /**
     * Labels for row spacing, character spacing, font family and font size. They are rewritten
     * after every change, and some of them also open input dialogs when clicked.
     */
    TextView tvLinespacing, textViewCellSpace, textViewfont, textViewfontSize;
    /**
     * Radio groups whose children carry integer tags. In radioGroupRowSpace the tag becomes
     * textRowMode; in radioGroupH it becomes textMode.
     */
    RadioGroup radioGroupRowSpace, radioGroupH;
    /**
     * Looked up with the same ids as the activity's mXText, mYText and widthText. Clicking one
     * opens showDialog for typed position or width input.
     */
    private TextView tv_x, tv_y, tv_width;
    /**
     * Field initializers run after the BaseAttr constructor returns, so this lookup sees the
     * _context that constructor left behind.
     */
    private LinearLayout ll_attrs = _context.findViewById(R.id.ll_attrs);


    /**
     * Step buttons. Each click moves or resizes the element by _element.scale in onClick.
     */
    private ImageView jia_w_text, jian_w_text, jia_h_text, jian_h_text, jia_x_text, jian_x_text, jia_y_text, jian_y_text;

    /**
     * The two-button group for the anti-white flag. Being final, it is assigned exactly once, in
     * the constructor, where its listener is also set.
     */
    private final RadioGroup rgAntiWhite;


    /**
     * Shows NewActivity.sys in the content view only. _element._content is not changed here, so
     * the element keeps its old text until another path writes it.
     */
    public void setTxt(){
        textContent.setText(NewActivity.sys);
    }

    /**
     * Fills the panel from the given element. initAttrs casts it, so any element that is not a
     * TextElement throws ClassCastException.
     */
    @Override
    public void bindElement(Element element) {
        super.bindElement(element);

        // initAttrs reads the parameter rather than _element, so it can run before _element is
        // reassigned below.
        initAttrs((TextElement) element);
        textContent.setText(element._content);
        isprint.setChecked(element.isPrinter == 1);
        Log.i("字体111", element.familyName);
        textViewfont.setText(element.familyName);
        // Assigned before the selection loop and updateListener, both of which read _element;
        // updateListener returns at once while it is null.
        _element = element;
        _context.setVisibility(_context.mTextlay);
        _element.isLastSelected = true;

        // Clears isLastSelected on every other element in the drag view's list, matching by
        // entityId. Only the bound element, plus any element that shares its entityId, stays
        // marked.
        for (Element ee : DrawArea.dragView.lb.Elements) {
            if (!ee.entityId.equals(_element.entityId)) {
                ee.isLastSelected = false;
            }
        }
        // If this changes the checked button, the listener set in the constructor fires. It writes
        // the same flag back, then rebuilds and redraws the element.
        rgAntiWhite.check(((TextElement) _element).isAntiWhite ? R.id.rb_anti_white2 : R.id.rb_anti_white1);


        // Model coordinates are divided by the label scale and by 8, then shown with one decimal.
        // For example, left 160 at scale 2 shows as 160 / 2 / 8 = 10.0.
        DecimalFormat df = new DecimalFormat("0.0");
        _context.mXText.setText(df.format(element.left / DrawArea.dragView.lb.scale / 8));
        _context.mYText.setText(df.format(element.top / DrawArea.dragView.lb.scale / 8));
        _context.widthText.setText(df.format(element.width / DrawArea.dragView.lb.scale / 8));
        _context.heightText.setText(df.format(element.height / DrawArea.dragView.lb.scale / 8));
        updateListener();

        // Any positive flag value shows as checked, so a stored 2 looks the same as a stored 1.
        bold.setChecked(element.fontBlod > 0);
        italic.setChecked(element.fontItalic > 0);
        underline.setChecked(element.fontUnderline > 0);
        strikeThrough.setChecked(element.fontDelete > 0);

        // The one-decimal pattern hides float drift: a spacing of 0.20000002 left by the step
        // buttons displays as 0.2.
        DecimalFormat df1 = new DecimalFormat("0.0");
        String rowSpaceText = df1.format(((TextElement) _element).textRowSpace);
        tvLinespacing.setText(rowSpaceText);


        DecimalFormat df2 = new DecimalFormat("0.0");
        String cellSpaceText = df2.format(((TextElement) _element).textCellSpace);
        textViewCellSpace.setText(cellSpaceText);

    }

    /**
     * Looks up every widget once and attaches its listener. Every listener reads _element when it
     * is clicked, so it acts on whichever element bindElement bound last.
     */
    TextAttributes(NewActivity context) {
        super(context, R.id.text_layout, true);
        // bindElement later writes the converted coordinates through these activity fields.
        _context.mXText = (TextView) _context.findViewById(R.id.text_x_text);
        _context.mYText = (TextView) _context.findViewById(R.id.text_y_text);
        _context.widthText = (TextView) _context.findViewById(R.id.text_w_text);
        _context.heightText = (TextView) _context.findViewById(R.id.text_h_text);

        // 反色
        rgAntiWhite = _context.findViewById(R.id.rg_anti_white);
        // Any checked id other than rb_anti_white1 turns the flag on. The element is then
        // re-initialised, the drag view invalidated and its image refreshed.
        rgAntiWhite.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_anti_white1) {
                ((TextElement) _element).isAntiWhite = false;
            } else {
                ((TextElement) _element).isAntiWhite = true;
            }
            _element.init();
            View _view = DrawArea.dragView;
            _view.invalidate();
            DrawArea.dragView.refreshImage();

        });


        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the bound element is selected. isPrinter becomes 1 or 0
                // from the checkbox's new state.
                if (!_element.isselected) return;
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        autoBreak = contentView.findViewById(R.id.textAutoWarp);
        autoBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoBreak is stored as 1 or 0 from the checkbox's state, then the element is
                // rebuilt and the canvas redrawn.
                if (!_element.isselected) return;
                ((TextElement) _element).autoBreak = autoBreak.isChecked() ? 1 : 0;
                _element.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        //行间距
        tvLinespacing = contentView.findViewById(R.id.tv_line_spacing);

        contentView.findViewById(R.id.iv_line_spacing_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unselected elements are left untouched. For a selected one, textRowMode is
                // switched to 3 before the step, so pressing the button always moves the element
                // to custom spacing.
                if (!_element.isselected) {
                    return;
                }

                ((TextElement) _element).textRowMode = 3;

                // Steps the current spacing down by 0.1. Repeated float steps can drift, for
                // example 0.3 - 0.1 can give 0.20000002, which the one-decimal label hides.
                float f = ((TextElement) _element).textRowSpace;
                f -= 0.1f;

                // Clamps into 0..99, so 0.05 - 0.1 = -0.05 is stored as 0.
                if (f < 0) {
                    f = 0;
                } else if (f > 99) {
                    f = 99;
                }
                ((TextElement) _element).textRowSpace = f;
                _element.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

                // The label shows the same clamped value that was stored, to one decimal.
                DecimalFormat df = new DecimalFormat("0.0");
                String str = df.format(f);
                tvLinespacing.setText(str);

            }
        });
        // Mirrors the decrease button but adds 0.1; at 98.95 the sum 99.05 is clamped to 99.
        contentView.findViewById(R.id.iv_line_spacing_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) return;
                ((TextElement) _element).textRowMode = 3;

                float f = ((TextElement) _element).textRowSpace;
                f += 0.1f;

                if (f < 0) {
                    f = 0;
                } else if (f > 99) {
                    f = 99;
                }
                ((TextElement) _element).textRowSpace = f;
                _element.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

                DecimalFormat df = new DecimalFormat("0.0");
                String str = df.format(f);
                tvLinespacing.setText(str);

            }
        });

        // Opens a decimal input dialog prefilled with the current row spacing formatted to one
        // decimal.
        tvLinespacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float f = ((TextElement) _element).textRowSpace;
                final TagAttributeInputDialog dialog = new TagAttributeInputDialog(_context, _context.getString(R.string.text_set4), _context.getString(R.string.please_enter_the_word_spacing), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new DecimalFormat("0.0").format(f), 4, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String text) {

                        if (!_element.isselected) return;
                        // Empty input counts as 0.
                        if (TextUtils.isEmpty(text)) {
                            text = "0";
                        }
                        ((TextElement) _element).textRowMode = 3;

                        // A value that does not parse as a float is ignored, and no spacing is
                        // stored.
                        float f;
                        try {
                            f = Float.valueOf(text);
                        } catch (NumberFormatException ex) {
                            return;
                        }

                        // Typed values are clamped the same way as the buttons, so 150 stores 99
                        // and -2 stores 0.
                        if (f < 0) {
                            f = 0;
                        } else if (f > 99) {
                            f = 99;
                        }
                        ((TextElement) _element).textRowSpace = f;
                        _element.init();
                        View _view = DrawArea.dragView;
                        _view.invalidate();
                        DrawArea.dragView.refreshImage();

                        DecimalFormat df = new DecimalFormat("0.0");
                        String str = df.format(f);
                        tvLinespacing.setText(str);

                    }
                });
            }
        });


        // Every child of this group needs a tag that parses as an integer, or Integer.parseInt
        // throws when it is clicked.
        radioGroupRowSpace = contentView.findViewById(R.id.radio1);
        int len = radioGroupRowSpace.getChildCount();
        for (int z = 0; z < len; z++) {
            radioGroupRowSpace.getChildAt(z).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!_element.isselected) return;

                    // The tag is stored as textRowMode before the branch, so mode 3 is already set
                    // while the custom dialog is open, even if that dialog is then cancelled.
                    int tag = Integer.parseInt(v.getTag().toString());
                    ((TextElement) _element).textRowMode = tag;

                    // Tags 0, 1 and 2 are fixed modes. The fourth child's label goes back to the
                    // literal "自定义", dropping any value it showed, and the element is redrawn at
                    // once.
                    if (tag == 0 || tag == 1 || tag == 2) {

                        ((RadioButton) radioGroupRowSpace.getChildAt(3)).setText("自定义");
                        _element.init();
                        View _view = DrawArea.dragView;
                        _view.invalidate();
                        DrawArea.dragView.refreshImage();

                    } else {

                        // Any other tag opens a custom input dialog. tv keeps the clicked button
                        // so that its label can show the confirmed value.
                        final TextView tv = (TextView) v;

                        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                        View myView = View.inflate(_context, R.layout.dialog_height, null);
                        builder.setView(myView);
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.create();
                        TextView title_1 = (TextView) myView.findViewById(R.id.tv_1);
                        title_1.setText(_context.getString(R.string.text_set4));
                        TextView title_2 = (TextView) myView.findViewById(R.id.tv_2);
                        title_2.setText(_context.getString(R.string.qsrszlx));
                        final EditText et_height = (EditText) myView.findViewById(R.id.height_et);
                        et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                        et_height.setSingleLine(false);
                        et_height.setGravity(Gravity.TOP);
                        // Prefills ".00": a pattern with no integer digits formats zero without a
                        // leading 0.
                        et_height.setText(new DecimalFormat(".00").format(0));
                        //延时弹出键盘
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                et_height.setFocusable(true);
                                et_height.setFocusableInTouchMode(true);
                                et_height.requestFocus();
                                et_height.selectAll();
                                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(et_height, 0);
                            }
                        }, 300);
                        TextView cancel = (TextView) myView.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView sure = (TextView) myView.findViewById(R.id.sure);
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_element.isselected) return;
                                String num = et_height.getText().toString();
                                // Text that FormatUtil.isNum rejects shows a toast and keeps the
                                // dialog open. Accepted text is parsed and clamped into 0..99 (150
                                // stores 99) before init and the redraw.
                                if (!FormatUtil.isNum(num)) {
                                    Toast.makeText(_context, _context.getResources().getString(R.string.qsrszlx), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {

                                    ((TextElement) _element).textRowSpace = Math.min(99, Math.max(0, Float.parseFloat(num)));
                                    _element.init();
                                    View _view = DrawArea.dragView;
                                    _view.invalidate();

                                    // The chosen radio button shows the text as typed, followed by
                                    // "mm".
                                    tv.setText(num + "mm");
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    }


                }
            });
        }


        textViewCellSpace = contentView.findViewById(R.id.text_j);
        // Opens a decimal input dialog prefilled with the current character spacing to one
        // decimal.
        textViewCellSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 字间距
                float f = ((TextElement) _element).textCellSpace;
                final TagAttributeInputDialog dialog = new TagAttributeInputDialog(_context, _context.getString(R.string.text_set3), _context.getString(R.string.qsrzfjj), InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, new DecimalFormat("0.0").format(f), 4, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String text) {
                        if (!_element.isselected) return;
                        if (TextUtils.isEmpty(text)) {
                            text = "0";
                        }
                        TextElement e = (TextElement) _element;
                        float f = Float.parseFloat(text);
                        // Values at or below 0 become 0 and values above 99 become 99, so 120
                        // stores 99.
                        if (f <= 0) {
                            f = 0;
                        } else if (f > 99) {
                            f = 99;
                        }
                        // The element and the label receive the same clamped value; the
                        // one-decimal format applies only to the label.
                        DecimalFormat df = new DecimalFormat("0.0");
                        String str = df.format(f);
                        e.textCellSpace = f;
                        textViewCellSpace.setText(str);
                        e.init();

                        View _view = DrawArea.dragView;
                        _view.invalidate();
                        DrawArea.dragView.refreshImage();
                    }
                });
            }
        });

        // Steps the element's own field in place and clamps afterwards, so 0.05 falls to 0 and
        // never stays negative.
        contentView.findViewById(R.id.jian_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.textCellSpace -= 0.1f;
                if (e.textCellSpace < 0) {
                    e.textCellSpace = 0;
                } else if (e.textCellSpace > 99) {
                    e.textCellSpace = 99;
                }
                DecimalFormat df = new DecimalFormat("0.0");
                String str = df.format(e.textCellSpace);
                textViewCellSpace.setText(str);
                e.init();//刷新当前元素
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        // Mirrors the decrease button; 98.95 plus 0.1 is clamped to 99.
        contentView.findViewById(R.id.jia_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.textCellSpace += 0.1f;
                if (e.textCellSpace < 0) {
                    e.textCellSpace = 0;
                } else if (e.textCellSpace > 99) {
                    e.textCellSpace = 99;
                }
                DecimalFormat df = new DecimalFormat("0.0");
                String str = df.format(e.textCellSpace);
                textViewCellSpace.setText(str);
                e.init();//刷新当前元素
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

            }
        });
        // Offers three ways to fill the content: barcode scan (position 0), speech recognition (1)
        // and picture recognition (2). The list order must match the switch cases below.
        scanGetContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(_context.getString(R.string.scan_it));
                list.add(_context.getString(R.string.speech_recognition));
                list.add(_context.getString(R.string.picture_recognition));
                new DialogUtils4(_context, list, new DialogUtils4.OnItemClick() {
                    @Override
                    public void onItemClick(View view, int i) {
                        switch (i) {
                            case 0://扫描获取条码
                                // The permission request is asynchronous. Scanning starts right
                                // away, and Sweep then waits for the camera answer.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // If any one of the three permissions is missing, all three
                                    // are requested together with request code 1, the same code
                                    // the speech case uses.
                                    if (ContextCompat.checkSelfPermission(
                                            _context,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(
                                            _context,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(
                                                    _context,
                                                    Manifest.permission.CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                        // 没有权限，申请权限。
                                        ActivityCompat.requestPermissions(_context,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                1);
                                    }
                                }
                                Sweep s = new Sweep();
                                s.initSweep(_context,
                                        textContent, 9633);
                                break;
                            case 1: //语音识别获取内容
                                // Activity.checkSelfPermission and requestPermissions exist only
                                // from API 23, which is why this check sits behind the version
                                // test.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (_context.checkSelfPermission(
                                            Manifest.permission.RECORD_AUDIO)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // 没有权限，申请权限。
                                        _context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                                1);
                                    }
                                }
                                Speech speech = new Speech();
                                speech.initSpeech(_context,
                                        textContent, new Speech.OnSuccessfulRecognition() {
                                            // On success the recognised text replaces _content,
                                            // and the element is rebuilt and invalidated.
                                            @Override
                                            public void onSuccessfulRecognition(String content) {
                                                _element._content = content;
                                                _element.init();
                                                DrawArea.dragView.invalidate();
                                            }
                                        });
                                break;
                            case 2: //图片识别获取内容
                                // Photos go into an img folder under external storage, which is
                                // created on first use.
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/img";
                                File f = new File(path);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                // The file is named after the current time in yyyyMMdd_HHmmss form
                                // plus .jpg. It is kept in the activity's mTmpFile, where it
                                // outlives this listener.
                                _context.mTmpFile = new File(path, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                                Ocr ocr = new Ocr();
                                ocr.takePhoto(_context, 7533, _context.mTmpFile);
                                break;
                        }
                    }
                });

            }
        });
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A null or unselected element gets no dialog.
                if (_element == null || false == _element.isselected)
                    return;

                final TextView tv = (TextView) v;
                // Elements of type 2 get a numeric keyboard and all others free multi-line text.
                // The dialog starts with the current content.
                TagAttributeInputDialog inputDialog = new TagAttributeInputDialog(_context, "", "", _element.type == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_TEXT_FLAG_MULTI_LINE, _element._content, -1, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String text) {
                        if (!_element.isselected) return;
                        // With inputMode 0 the typed text is also copied into tv_datapages, even
                        // when it is empty.
                        if (_element.inputMode == 0) {
                            tv_datapages.setText(text);
                        }
                        //如果文本内容为空，则显示默认的文字，否则显示输入的内容
                        String str = _context.getString(R.string.text);
                        // Empty input stores and shows the default R.string.text string rather
                        // than an empty content.
                        if (text.equals("")) {
                            _element._content = str;
                            tv.setText(str);
                        } else {
                            _element._content = text;
                            tv.setText(text);
                        }
                        // For rotation 0 or 180 the width is estimated as characters ×
                        // Global.fontSize[fontIndex] × 8 × scale. It is then cut so the right edge
                        // stays 16 × scale inside the view. Example: 5 chars, size 3, scale 2
                        // gives 240; with left 100 and view width 300, 340 exceeds 268, so the
                        // width becomes 300 - 100 - 32 = 168.
                        if (_element.rate == 0 || _element.rate == 180) {
                            if (text.equals("")) {
                                _element.width = str.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                                if (_element.width + _element.left > DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale) {
                                    _element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
                                }
                            } else {
                                _element.width = text.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                                if (_element.width + _element.left > DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale) {
                                    _element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
                                }
                            }

                        }
                        // Rotations 90 and 270 apply the same estimate to height, measured against
                        // top and the view height. Any other rotation value leaves both sizes
                        // unchanged.
                        if (_element.rate == 90 || _element.rate == 270) {
                            if (text.equals("")) {
                                _element.height = str.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                                if (_element.height + _element.top > DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale) {
                                    _element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
                                }
                            } else {
                                _element.height = text.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                                if (_element.height + _element.top > DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale) {
                                    _element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
                                }
                            }

                        }

                        // Rebuilds the element with its new content and size, then redraws and
                        // refreshes the image.
                        _element.init();//刷新当前元素
                        DrawArea.dragView.invalidate();
                        DrawArea.dragView.refreshImage();
                    }
                });
            }
        });

        // Builds two parallel lists in the same order. Position 0 is the default font with an
        // empty file name, followed by one entry per file in the app's dfonts folder, so a picker
        // index maps straight into listFonts.
        final List<Font> listFonts = new ArrayList<Font>();
        listFonts.add(new Font(_context.getString(R.string.default_font), true, ""));
        final ArrayList<String> fontsList = new ArrayList<String>();
        fontsList.add(_context.getString(R.string.default_font));
        String fontlpath = _context.getFilesDir() + "/dfonts/";
        File file = new File(fontlpath);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Each entry shows the name before the last dot and keeps the full file name for
            // loading.
            for (File f : files) {
                String fileName = f.getName();
                int index = fileName.lastIndexOf(".");
                listFonts.add(new Font(fileName.substring(0, index), true, fileName));
                fontsList.add(fileName.substring(0, index));
            }
        }

        // Built once here, so the picker lists only the fonts present when this panel was
        // constructed. Option 0 passes an empty path instead of a dfonts file path.
        final RadioUtilDialog dialog = new RadioUtilDialog(_context, _context.getString(R.string.Font), 0, fontsList, new RadioUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int options1) {
                refreshFonts(listFonts.get(options1).getName(), (options1 == 0 ? "" : _context.getFilesDir().getPath() + "/dfonts/" + listFonts.get(options1).getLpath()));
            }
        });

        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
        // Clicks on the surrounding rl_text_s row, not on the label itself, open the size picker.
        contentView.findViewById(R.id.rl_text_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFontSize();
            }
        });


        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        int lenH = radioGroupH.getChildCount();
        for (int z = 0; z < lenH; z++) {
            // The clicked child's tag becomes textMode, so every child needs an integer tag; the
            // element is then rebuilt and redrawn.
            radioGroupH.getChildAt(z).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) return;
                    ((TextElement) _element).textMode = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    View _view = DrawArea.dragView;
                    _view.invalidate();
                    DrawArea.dragView.refreshImage();

                }
            });
        }

        bold = (CheckBox) contentView.findViewById(R.id.iv_bloder);
        italic = (CheckBox) contentView.findViewById(R.id.iv_italics);
        underline = (CheckBox) contentView.findViewById(R.id.iv_underline);
        strikeThrough = (CheckBox) contentView.findViewById(R.id.iv_delet_line);
        // Each style toggle flips the model value rather than reading the checkbox: 1 becomes 0,
        // and any other value becomes 1.
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.fontBlod = (e.fontBlod == 1) ? 0 : 1;
                e.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.fontItalic = (e.fontItalic == 1) ? 0 : 1;
                e.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.fontUnderline = (e.fontUnderline == 1) ? 0 : 1;
                e.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();

            }
        });
        strikeThrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                TextElement e = (TextElement) _element;
                e.fontDelete = (e.fontDelete == 1) ? 0 : 1;
                e.init();
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });


        // The eight step buttons all go to this class's onClick, which tells them apart by view
        // id.
        jia_w_text = contentView.findViewById(R.id.jia_w_text);
        jian_w_text = contentView.findViewById(R.id.jian_w_text);
        jia_h_text = contentView.findViewById(R.id.jia_h_text);
        jian_h_text = contentView.findViewById(R.id.jian_h_text);
        jia_x_text = contentView.findViewById(R.id.jia_x_text);
        jian_x_text = contentView.findViewById(R.id.jian_x_text);
        jia_y_text = contentView.findViewById(R.id.jia_y_text);
        jian_y_text = contentView.findViewById(R.id.jian_y_text);

        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);

        // Clicking a position or width value opens showDialog for it.
        tv_x = contentView.findViewById(R.id.text_x_text);
        tv_y = contentView.findViewById(R.id.text_y_text);
        tv_width = contentView.findViewById(R.id.text_w_text);

        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);

    }

    /**
     * Chooses the label set by locale country: a country containing CN or ZH uses fontTip, TW uses
     * fontTipTw, and everything else uses fontTipUs. The dialog opens on the element's current
     * fontIndex.
     */
    public void initFontSize() {
        final ArrayList<EncodingFormat> list = new ArrayList<EncodingFormat>();
        String[] fontTip;
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            fontTip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            fontTip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            fontTip = Global.fontTipTw;
        } else {
            fontTip = Global.fontTipUs;
        }

        // The loop runs over fontTip's length and tags each entry with its own position, so tag i
        // points at label i.
        for (int i = 0; i < Global.fontTip.length; i++) {
            list.add(new EncodingFormat(i, fontTip[i]));
        }

        RadioFontSizeUtilDialog dialog = new RadioFontSizeUtilDialog(_context,
                _context.getString(R.string.text_set1),
                (((TextElement) _element).fontIndex),
                list,
                new RadioFontSizeUtilDialog.OnOptionsSelect() {
                    // Both the final choice and each intermediate change call setFontSize, so
                    // every size the user passes through is applied immediately.
                    @Override
                    public void onOptionsSelect(int options1) {
                        setFontSize(options1, list);
                    }

                    @Override
                    public void onOptionsSelectChanged(int options1) {
                        setFontSize(options1, list);
                    }
                });
        dialog.show();
    }

    /**
     * Does nothing when no element is bound or the element is not selected.
     */
    void setFontSize(int options1, ArrayList<EncodingFormat> list) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        TextElement e = (TextElement) _element;
        // fontIndex comes from the entry's tag, which initFontSize made equal to the entry's
        // position. The element's setFontSize runs before init so that init sees the new size.
        e.fontIndex = list.get(options1).getTag();
        e.setFontSize();
        e.init();
        View _view = DrawArea.dragView;
        _view.invalidate();
        // The label follows the same country rule as initFontSize, so picker and panel show the
        // same wording.
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[e.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[e.fontIndex]);
        }
    }

    /**
     * Replaces the content with str and redraws. Unlike the content dialog, it neither resizes the
     * element nor calls refreshImage.
     */
    public void Currency(String str) {
        textContent.setText(str);
        _element._content = str;
        _element.init();//刷新当前元素
        View _view = DrawArea.dragView;
        _view.invalidate();
    }


    /**
     * Fills the font, row-space, auto-break, size, mode and spacing views from textElement alone,
     * without reading _element.
     */
    private void initAttrs(TextElement textElement) {
        Log.i("字体222", textElement.familyName);
        textViewfont.setText(textElement.familyName);
        radio(textElement);
        // textRowMode must be a valid child index of the row-space group. Otherwise getChildAt
        // returns null, and the cast and getId fail.
        RadioButton rb = (RadioButton) radioGroupRowSpace.getChildAt(textElement.textRowMode);
        radioGroupRowSpace.check(rb.getId());//设置默认
        textViewCellSpace.setText(String.valueOf(textElement.textRowSpace));
        DecimalFormat df = new DecimalFormat("0.0");
        // Only custom mode 3 shows its numeric value on the button, for example 1.5mm.
        if (textElement.textRowMode == 3) {
            rb.setText(df.format(textElement.textRowSpace) + "mm");
        }
        autoBreak.setChecked(textElement.autoBreak == 1);
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[textElement.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[textElement.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[textElement.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[textElement.fontIndex]);
        }
        // textMode must likewise be a valid child index of radioGroupH.
        radioGroupH.check(radioGroupH.getChildAt(textElement.textMode).getId());
        textViewCellSpace.setText(df.format(textElement.textCellSpace));


        // Sets each row-space button's checked state explicitly, so only the button at textRowMode
        // ends up checked.
        for (int z = 0; z < radioGroupRowSpace.getChildCount(); z++) {
            ((RadioButton) radioGroupRowSpace.getChildAt(z)).setChecked(z == textElement.textRowMode);
        }

        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[textElement.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[textElement.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[textElement.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[textElement.fontIndex]);
        }
    }

    /**
     * Runs only once an element is bound. It clears ll_attrs's click listener and makes the
     * panel's controls clickable again.
     */
    @Override
    public void updateListener() {
        if (_element == null) return;
        super.updateListener();
        ll_attrs.setOnClickListener(null);
        isprint.setClickable(true);
        autoBreak.setClickable(true);

        int len = radioGroupRowSpace.getChildCount();
        for (int z = 0; z < len; z++) {
            radioGroupRowSpace.getChildAt(z).setClickable(true);
        }

        textViewCellSpace.setClickable(true);
        contentView.findViewById(R.id.jian_j).setClickable(true);
        contentView.findViewById(R.id.jia_j).setClickable(true);

        textContent.setClickable(true);
        textViewfont.setClickable(true);

        int lenH = radioGroupH.getChildCount();
        for (int z = 0; z < lenH; z++) {
            radioGroupH.getChildAt(z).setClickable(true);
        }
        bold.setClickable(true);
        italic.setClickable(true);
        underline.setClickable(true);
        strikeThrough.setClickable(true);

        jia_w_text.setClickable(true);
        jian_w_text.setClickable(true);
        jia_h_text.setClickable(true);
        jian_h_text.setClickable(true);
        jia_x_text.setClickable(true);
        jian_x_text.setClickable(true);
        jia_y_text.setClickable(true);
        jian_y_text.setClickable(true);

    }

    /**
     * Ignored when nothing is bound or the element is unselected. familyName is set first, then
     * the typeface is chosen from the path.
     */
    public void refreshFonts(String str, String path) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        _element.familyName = str;
        // A path that exists is loaded with Typeface.createFromFile; for any other path the
        // typeface is set to null.
        if (new File(path).exists()) {
            _element.typeface = Typeface.createFromFile(path);
        } else {
            _element.typeface = null;
        }
        Log.i("字体333", str);
        textViewfont.setText(str);
        _element.init();
        View _view = DrawArea.dragView;
        _view.invalidate();
    }

    /**
     * Each step is _element.scale model units, which the display divides by scale and by 8. At
     * scale 2 a width step adds 2, which the panel shows as 2 / 2 / 8 = 0.125.
     */
    @Override
    public void onClick(View v) {

        if (!_element.isselected) return;
        switch (v.getId()) {
            case R.id.jia_w_text:
                // The width buttons change width and height together and rebuild the element
                // before the redraw and sendNoitcs.
                _element.width += _element.scale * 1;
                _element.height += _element.scale * 1;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_x_text:
                // Position steps and position dialogs are blocked when isLock is 1; the width
                // controls are not.
                if (_element.isLock == 1) return;
                _element.left += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jia_y_text:
                if (_element.isLock == 1) return;
                _element.top += _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_w_text:
                _element.width -= _element.scale * 1;
                _element.height -= _element.scale * 1;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            case R.id.jian_x_text:
                if (_element.isLock == 1) return;
                _element.left -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_y_text:
                if (_element.isLock == 1) return;
                _element.top -= _element.scale * 1;
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;

            // Opens a typed-width dialog. The lock flag is not checked for this case.
            case R.id.text_w_text:
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;
            case R.id.text_x_text:
                if (_element.isLock == 1) return;
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                break;
            case R.id.text_y_text:
                if (_element.isLock == 1) return;
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;
            default:
                break;
        }

    }

    /**
     * Reads the typed value in display units and clamps it so the element stays inside the drag
     * view, minus an 8-unit margin. It then converts the value back to model units by multiplying
     * by 8 and scale.
     */
    private void showDialog(TextView tv, String title, String title2) {
        final TagAttributeInputDialog dialog = new TagAttributeInputDialog(_context, title, title2, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, tv.getText().toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
            @Override
            public void onInputDialogComfirm(String text) {

                // Empty input leaves everything unchanged.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // US symbols make the decimal separator a dot in every locale, so Float.parseFloat
                // can read str back below.
                DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                String str = df.format(Float.parseFloat(text));

                switch (tv.getId()) {

                    case R.id.text_x_text:

                        // Example: view width 400, element width 80, scale 2 gives (400 - 80 - 8)
                        // / 8 / 2 = 19.5. Typing 25 stores left = 19.5 × 8 × 2 = 312, which puts
                        // the right edge at 392, 8 inside the view.
                        float maxWidth = (DrawArea.dragView.getWidth() - _element.width - 8.0f) / 8.0f / _element.scale;
                        if (Float.parseFloat(text) > maxWidth) {
                            // A clamped value is written with String.valueOf, not the one-decimal
                            // format, so it can show more digits, such as 19.53125.
                            str = String.valueOf(maxWidth);
                        }
                        tv_x.setText(str);
                        _element.left = (Float.parseFloat(str) * 8.0f * _element.scale);

                        break;

                    case R.id.text_y_text:
                        float maxHeight = (DrawArea.dragView.getHeight() - _element.height - 8.0f) / 8.0f / _element.scale;
                        if (Float.parseFloat(text) > maxHeight) {
                            str = String.valueOf(maxHeight);
                        }
                        tv_y.setText(str);
                        _element.top = (Float.parseFloat(str) * 8.0f * _element.scale);
                        break;

                    case R.id.text_w_text:
                        // The width limit uses the current left. Example: view width 400, left
                        // 100, scale 2 gives (400 - 100 - 8) / 16 = 18.25. Only width changes
                        // here, unlike the step buttons.
                        float newWidth = (DrawArea.dragView.getWidth() - _element.left - 8.0f) / 8.0f / _element.scale;
                        if (Float.parseFloat(text) > newWidth) {
                            str = String.valueOf(newWidth);
                        }
                        tv_width.setText(str);
                        _element.width = (Float.parseFloat(str) * 8.0f * _element.scale);
                        break;

                }

                // Every accepted value ends with init, a redraw and sendNoitcs with the element.
                _element.init();//刷新当前元素
                View _view = DrawArea.dragView;
                _view.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
            }
        });
    }
}
