/*
 * Drives the attribute panel for a table element on the label canvas: it shows a TableElement's
 * values in the widgets, and the widget listeners write changes back to it, call init() and
 * repaint the shared canvas reached through DrawArea.dragView. Table-wide values such as position,
 * size, stroke width, row and column counts and the per-row and per-column LineSetViews live on
 * the element itself. Cell styling and content go into per-cell string maps keyed "x,y", and a
 * write covers each entry of the element's callarray string. Every listener reads the shared
 * _element, so none has any effect until bindElement has run. bindElement also installs the
 * onSelecting callback, which refreshes the cell controls and switches from the table section to
 * the cell section; btn_selected_form switches back.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.bean.TableMergeBean;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.RadioFontSizeUtilDialog;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.bean.EncodingFormat;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.uitls.DrawtableUtil;
import com.ixtavex.app.uitls.Ocr;
import com.ixtavex.app.uitls.Speech;
import com.ixtavex.app.uitls.Sweep;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.ixtavex.app.view.LineSetView;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;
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
 * Acts both as the panel and as the shared click listener for the eight frame step buttons and the
 * numeric text fields, which onClick tells apart by view id.
 */
public class TableAttr extends BaseAttr implements View.OnClickListener {
    /**
     * Table-wide section; btn_selected_form shows it and onSelecting hides it.
     */
    public final View llFormAttributes;
    /**
     * Cell section, the counterpart of llFormAttributes; after either switch only one of the two
     * is visible.
     */
    public final View llLatticeAttribute;
    View view;
    /**
     * Field initializers run after the BaseAttr constructor returns, so contentView must already
     * be set by super(...) for these lookups to find their views.
     */
    LinearLayout ll_attrs = contentView.findViewById(R.id.ll_attrs);
    /**
     * Holds one LineSetView per table row, in row order; child i stands for row i, and both the
     * zoom listeners and row removal rely on that match.
     */
    LinearLayout ll_row_h = contentView.findViewById(R.id.ll_row_h);
    /**
     * Holds one LineSetView per column, in column order, with the same index match as ll_row_h.
     */
    LinearLayout ll_colum_w = contentView.findViewById(R.id.ll_colum_w);
    CheckBox isprint;
    /**
     * Looked up with the same ids as tv_x and tv_y below (and mWidth/mHeight as
     * tv_width/tv_height), so both pairs of fields point at the same four views.
     */
    TextView mX, mY;
    TextView mWidth;
    TextView mHeight;
    private Button bt_merge;
    private Button bt_split;
    TextView textViewLineWidth;
    private ImageView jian_j;
    private ImageView jia_j;
    private final RadioGroup radioSlect;
    private final TextView lineSpacing;
    TextView textViewCellSpace;
    private ImageView jian_j_space;
    private ImageView jia_j_space;
    TextView textViewfont;
    TextView textViewfontSize;
    RadioGroup radioGroupH;
    CheckBox boldCheck;
    CheckBox italicCheck;
    CheckBox underlineCheck;
    CheckBox strikeCheck;

    TextView textViewRows;
    private ImageView jian_row;
    private ImageView jia_row;
    private ImageView jian_colum;
    private ImageView jia_colum;
    TextView textViewCells;

    private final ImageView jia_w_fram;
    private final ImageView jian_w_fram;
    private final ImageView jia_h_fram;
    private final ImageView jian_h_fram;
    private final ImageView jia_x_fram;
    private final ImageView jian_x_fram;
    private final ImageView jia_y_fram;
    private final ImageView jian_y_fram;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * Copies the activity's sys value into the content box only; neither the element nor its cell
     * map is changed.
     */
    public void setTxt() {
        textContent.setText(_context.sys);
    }

    /**
     * Looks up each control once and attaches its listener; the listeners read _element when
     * clicked, not now, so the panel can be built before any element is bound.
     */
    public TableAttr(NewActivity activity) {
        super(activity, R.id.form_layout, true);
        view = contentView;
        isprint = view.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guard shared by most listeners: nothing is written unless an element is bound
                // and currently selected on the canvas.
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                // Stored as an int flag, 1 to print and 0 not to, which matches the isPrinter == 1
                // test that bindElement uses to restore the checkbox.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        mX = (TextView) view.findViewById(R.id.text_x);
        mY = (TextView) view.findViewById(R.id.text_y);
        mWidth = (TextView) view.findViewById(R.id.text_w);
        mHeight = (TextView) view.findViewById(R.id.text_h);
        textContent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                final TextView textView = (TextView) v;
                final TableElement table = (TableElement) _element;
                // The target cell is fixed when the dialog opens, so the text goes to that cell
                // even if the selection changes before confirming; with no cell selected the key
                // is the empty string.
                final String selectedPosition = getSelectedPosition();
                String _value = table.contentmap.get(selectedPosition);
                TagAttributeInputDialog tagAttrDialog = new TagAttributeInputDialog(
                        _context, "", "", InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE,
                        _value, -1, new TagAttributeInputDialog.OnInputDialogComfirm() {

                    @Override
                    public void onInputDialogComfirm(String inputText) {
                        // Confirmation can arrive after the element was deselected, in which case
                        // the typed text is dropped.
                        if (!_element.isselected) {
                            return;
                        }

                        // In input mode 0 the text is also mirrored into the tv_datapages label.
                        if (_element.inputMode == 0) {
                            TableAttr.this.tv_datapages.setText(inputText);
                        }
                        // The cell map keeps per-cell text, while _content keeps the last entered
                        // text for the element as a whole; setFontSize and init run before the
                        // repaint so the element is recomputed with the new text first.
                        table.contentmap.put(selectedPosition, inputText);
                        _element._content = inputText;
                        _element.setFontSize();

                        _element.init(); // 一定要刷新
                        DrawArea.dragView.invalidate();
                        textView.setText(inputText);

                    }
                });
            }
        });

        // Offers three ways to fill the content box, scanning, speech and a camera photo for text
        // recognition; the index of the chosen item picks the branch below.
        scanGetContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> scanChoose = new ArrayList<String>();
                scanChoose.add(_context.getString(R.string.scan_it));
                scanChoose.add(_context.getString(R.string.speech_recognition));
                scanChoose.add(_context.getString(R.string.picture_recognition));
                new DialogUtils4(_context, scanChoose, new DialogUtils4.OnItemClick() {
                    @Override
                    public void onItemClick(View v, int position) {
                        switch (position) {
                            case 0:
                                // Runtime permission requests exist only from Android M on; the
                                // request is asynchronous, so the scanner still starts in this
                                // same click before the user answers it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(_context,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(_context,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                                    != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(_context,
                                                    Manifest.permission.CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(_context, new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                                        , Manifest.permission.CAMERA
                                                },
                                                1);

                                    }
                                }
                                // Starts scanning with textContent as its target; unlike the
                                // speech branch, this handler writes nothing into the cell map
                                // itself.
                                Sweep sweep = new Sweep();
                                sweep.initSweep(_context, textContent, 9963);
                                break;
                            case 1:
                                //动态添加权限
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The activity's own checkSelfPermission is usable here
                                    // because the surrounding check guarantees API level 23 or
                                    // higher.
                                    if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        _context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                    }
                                }
                                Speech speech = new Speech();
                                speech.initSpeech(_context, textContent, new Speech.OnSuccessfulRecognition() {
                                    @Override
                                    public void onSuccessfulRecognition(String txt) {
                                        // The callback can arrive after the element was unbound,
                                        // hence the null check; the cell key is computed when the
                                        // result arrives, so the text lands in whichever cell is
                                        // selected at that moment.
                                        if (_element == null) {
                                            return;
                                        }
                                        TableElement table = (TableElement) _element;
                                        if (table != null) {
                                            table.contentmap.put(getSelectedPosition(), txt);
                                        }

                                        _element._content = txt;
                                        _element.init();
                                        DrawArea.dragView.invalidate();
                                    }
                                });
                                break;
                            case 2:
                                // Creates the img folder under external storage, with any missing
                                // parents, before a file is named inside it.
                                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                        "/img";
                                File fout = new File(dir);
                                if (!fout.exists()) {
                                    fout.mkdirs();
                                }

                                // The photo file is kept on the activity's mTmpFile field rather
                                // than in a local, so the path outlives this listener; its name
                                // comes from the current local time in yyyyMMdd_HHmmss form.
                                _context.mTmpFile = new File(dir, new SimpleDateFormat(
                                        "yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                                Ocr ocr = new Ocr();
                                ocr.takePhoto(_context, 7534, _context.mTmpFile);

                                break;
                        }
                    }
                });
            }
        });
        bt_merge = (Button) view.findViewById(R.id.bt_merge);
        bt_merge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                // mergetable works on the element's current selection; afterwards the last entry
                // of mergeList is treated as the merged block whose text is gathered below.
                DrawtableUtil.mergetable(_element);
                TableElement table = (TableElement) _element;
                // With mergeList empty nothing is gathered and the table is only redrawn.
                if (table.mergeList.size() > 0) {
                    TableMergeBean tableMergeBean = table.mergeList.get(table.mergeList.size() - 1);
                    String value = "";
                    // Merge bounds are offset by one to form cell keys, and texts are joined with
                    // x in the outer loop and y in the inner, e.g. bounds x 0..1 and y 0..0 with
                    // "1,1"="A" and "2,1"="B" give "AB".
                    for (int i = tableMergeBean.getxMin() + 1; i <= tableMergeBean.getxMax() + 1; i++) {
                        for (int j = tableMergeBean.getyMin() + 1; j <= tableMergeBean.getyMax() + 1; j++) {
                            if (!TextUtils.isEmpty(table.contentmap.get(i + "," + j))) {
                                value = value + table.contentmap.get(i + "," + j);
                                // Each non-empty source cell is blanked and its input mode
                                // cleared, so after the merge only the first cell of the block
                                // holds text.
                                table.contentmap.put(i + "," + j, "");
                                table.textInputMode.put(i + "," + j, "");
                            }

                        }
                    }
                    // The joined text is written to the lowest key last, overwriting the blank
                    // just set there; a block with no text stores an empty string.
                    table.contentmap.put((tableMergeBean.getxMin() + 1) + "," + (tableMergeBean.getyMin() + 1), value);
                }
                // init, invalidate and refreshImage form the refresh used after structural or
                // style changes; the text-only edits above stop at invalidate.
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        bt_split = (Button) view.findViewById(R.id.bt_split);
        bt_split.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                // splittable acts on the element directly; this handler moves no cell text itself.
                DrawtableUtil.splittable(_element);
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        textViewLineWidth = (TextView) view.findViewById(R.id.text_j);
        jian_j = (ImageView) view.findViewById(R.id.jian_j);
        jia_j = (ImageView) view.findViewById(R.id.jia_j);
        jian_j.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                // Steps down by 0.1 and floors at 0.1, e.g. 0.15 becomes 0.05 and is raised back
                // to 0.1; the double arithmetic is cast back to float.
                table.strokeWidth = (float) (table.strokeWidth - 0.1);
                table.strokeWidth = (table.strokeWidth <= 0.1) ? 0.1f : table.strokeWidth;
                // One decimal is for display only; the stored width keeps full float precision.
                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                textViewLineWidth.setText(df.format(table.strokeWidth));
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        jia_j.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                // Steps up by 0.1 with no ceiling in this handler; the typed path in showDialog is
                // the one that caps the width by the cell size and by 99.
                table.strokeWidth = (float) (table.strokeWidth + 0.1);
                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                textViewLineWidth.setText(df.format(table.strokeWidth));
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        radioSlect = (RadioGroup) view.findViewById(R.id.radio_select);

        radioSlect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int addId) {
                if (_element == null) {
                    return;
                }
                // rb1 leaves multi-cell mode: isMunSelect becomes 0, the cell selection is
                // cleared, and merge and split are disabled; rb2 sets isMunSelect to 1 and enables
                // them but keeps the current selection.
                if (addId == R.id.rb1) {
                    ((TableElement) _element).isMunSelect = 0;
                    ((TableElement) _element).callarray = "";
                    bt_merge.setEnabled(false);
                    bt_split.setEnabled(false);
                } else if (addId == R.id.rb2) {
                    ((TableElement) _element).isMunSelect = 1;
                    bt_merge.setEnabled(true);
                    bt_split.setEnabled(true);
                }
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        lineSpacing = (TextView) view.findViewById(R.id.text_b);
        lineSpacing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pre-fills the dialog with the label text, which onSelecting keeps in step with
                // the selected cell's textRowmap value.
                final TextView textView = (TextView) v;
                String initValue = textView.getText().toString();
                TagAttributeInputDialog tagAttrDialog = new TagAttributeInputDialog(
                        _context, _context.getResources().getString(R.string.text_set4),
                        _context.getResources().getString(R.string.please_enter_the_word_spacing),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        initValue, 4, new TagAttributeInputDialog.OnInputDialogComfirm() {

                    @Override
                    public void onInputDialogComfirm(String inputText) {
                        if (_element == null) {
                            return;
                        }
                        // An empty entry or a lone dot would make Float.valueOf throw, so either
                        // is read as 0.0.
                        if (inputText.equals("") || inputText.equals(".")) {
                            inputText = "0.0";
                        }
                        TableElement table = (TableElement) _element;
                        // callarray holds entries such as (2,3) joined by |; this loop and the
                        // ones like it strip the parentheses to get the key 2,3 and skip pieces of
                        // two characters or fewer, such as the single empty piece from splitting
                        // an empty string.
                        String[] callArray = ((TableElement) _element).callarray.split("\\|");


                        // Starts from textCellSpace so the label still has a value to show when no
                        // cell is selected.
                        float lineweight = table.textCellSpace;
                        for (int p = 0; p < callArray.length; p++) {
                            if (callArray[p].length() > 2) {
                                callArray[p] = callArray[p].replace("(", "");
                                callArray[p] = callArray[p].replace(")", "");
                                lineweight = inputText != null ? Float.valueOf(inputText) : lineweight;
                                // Clamped to 0..99, e.g. 120 becomes 99 and -3 becomes 0; every
                                // selected cell receives the same value.
                                lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f : lineweight;
                                ((TableElement) _element).textRowmap.put(callArray[p], String.valueOf(lineweight));
                            }
                        }

                        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                        // The label shows the last value written, or textCellSpace when nothing is
                        // selected.
                        lineSpacing.setText(df.format(lineweight));
                        table.init();
                        DrawArea.dragView.invalidate();
                    }
                });
            }
        });
        view.findViewById(R.id.jian_b).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                // Each cell is stepped from its own stored textRowmap value; a cell with no entry
                // uses the value carried in lineweight, which for the first cell is textCellSpace.
                String[] callArray = ((TableElement) _element).callarray.split("\\|");

                float lineweight = table.textCellSpace;
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String salss = ((TableElement) _element).textRowmap.get(callArray[p]);
                        lineweight = salss != null ? Float.valueOf(salss) : lineweight;
                        // Decrease by 0.1 then clamp, e.g. a stored 0.05 steps to -0.05 and is
                        // held at 0.
                        lineweight -= 0.1f;
                        lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f : lineweight;
                        ((TableElement) _element).textRowmap.put(callArray[p], String.valueOf(lineweight));
                    }
                }


                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                // With several cells selected the label shows only the last one processed.
                lineSpacing.setText(df.format(lineweight));

                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        view.findViewById(R.id.jia_b).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;

                String[] callArray = ((TableElement) _element).callarray.split("\\|");

                float lineweight = table.textCellSpace;
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String salss = ((TableElement) _element).textRowmap.get(callArray[p]);
                        lineweight = salss != null ? Float.valueOf(salss) : lineweight;
                        // Same walk as the decrease handler with +0.1 instead; a stored 99 steps
                        // past the limit and is held at 99.
                        lineweight += 0.1f;
                        lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f : lineweight;
                        ((TableElement) _element).textRowmap.put(callArray[p], String.valueOf(lineweight));
                    }
                }


                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                lineSpacing.setText(df.format(lineweight));
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });


        textViewCellSpace = (TextView) view.findViewById(R.id.text_j_space);
        textViewCellSpace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v;
                String initValue = textView.getText().toString();
                TagAttributeInputDialog tagAttrDialog = new TagAttributeInputDialog(
                        _context, _context.getResources().getString(R.string.text_set3),
                        _context.getResources().getString(R.string.qsrzfjj),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        initValue, 4, new TagAttributeInputDialog.OnInputDialogComfirm() {

                    @Override
                    public void onInputDialogComfirm(String inputText) {
                        if (_element == null) {
                            return;
                        }
                        // An empty entry or a lone dot is read as 0 so the parse below does not
                        // throw; the selection check follows this normalization.
                        if (inputText.equals("") || inputText.equals
                                (".")) {
                            inputText = "0";
                        }
                        if (!_element.isselected) {
                            return;
                        }

                        TableElement table = (TableElement) _element;
                        String[] callArray = ((TableElement) _element).callarray.split("\\|");

                        for (int p = 0; p < callArray.length; p++) {
                            if (callArray[p].length() > 2) {
                                callArray[p] = callArray[p].replace("(", "");
                                callArray[p] = callArray[p].replace(")", "");

                                // The same clamped 0..99 value goes to every selected cell; the
                                // label is set inside the loop, so it stays unchanged when nothing
                                // is selected.
                                float lineweight = inputText != null ? Float.valueOf(inputText)
                                        : 0.0f;
                                lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f :
                                        lineweight;

                                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");

                                textViewCellSpace.setText(df.format(lineweight));


                                ((TableElement) _element).textlinemap.put(callArray[p], String.valueOf(lineweight));
                            }
                        }

                        table.init();
                        DrawArea.dragView.invalidate();
                    }
                });
            }
        });
        jian_j_space = (ImageView) view.findViewById(R.id.jian_j_space);
        jia_j_space = (ImageView) view.findViewById(R.id.jia_j_space);
        jian_j_space.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;

                String[] callArray = ((TableElement) _element).callarray.split("\\|");

                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String salss = ((TableElement) _element).textlinemap.get(callArray[p]);
                        // Unlike the textRowmap steps, a cell with no textlinemap entry starts
                        // from 0, so a first decrease gives -0.1, held at 0, and a first increase
                        // stores 0.1.
                        float lineweight = salss != null ? Float.valueOf(salss) : 0.0f;
                        lineweight -= 0.1f;
                        lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f : lineweight;

                        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                        // The label follows each cell in turn and ends on the last one processed.
                        textViewCellSpace.setText(df.format(lineweight));


                        ((TableElement) _element).textlinemap.put(callArray[p], String.valueOf(lineweight));

                    }
                }
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });
        jia_j_space.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;

                String[] callArray = ((TableElement) _element).callarray.split("\\|");

                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String salss = ((TableElement) _element).textlinemap.get(callArray[p]);
                        float lineweight = salss != null ? Float.valueOf(salss) : 0.0f;
                        // Increase by 0.1 then clamp; a cell already at 99 stays at 99.
                        lineweight += 0.1f;
                        lineweight = (lineweight <= 0f) ? 0f : (lineweight > 99f) ? 99f : lineweight;

                        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                        textViewCellSpace.setText(df.format(lineweight));


                        ((TableElement) _element).textlinemap.put(callArray[p], String.valueOf(lineweight));

                    }
                }

                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });

        // Two parallel lists: fontArrayList carries display name and file name,
        // fontArrayWithoutChinese only display names, and index i means the same font in both;
        // entry 0 is the built-in default with an empty file name.
        final ArrayList<Font> fontArrayList = new ArrayList<Font>();
        fontArrayList.add(new Font(_context.getString(R.string.default_font), true, ""));
        final ArrayList<String> fontArrayWithoutChinese = new ArrayList<String>();
        fontArrayWithoutChinese.add(_context.getString(R.string.default_font));
        // Fonts are the files in the app's private dfonts folder, listed once while the panel is
        // built, so files added later show up only in a newly built TableAttr.
        String filePath = _context.getFilesDir() + "/dfonts/";
        File fileDir = new File(filePath);
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            for (File f : files) {
                String absFileName = f.getName();
                // The display name is the file name up to its last dot, e.g. Serif.ttf gives
                // Serif.
                int index = absFileName.lastIndexOf(".");
                fontArrayList.add(new Font(absFileName.substring(0, index), true, absFileName));
                fontArrayWithoutChinese.add(absFileName.substring(0, index));
            }
        }
        textViewfont = (TextView) view.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                // Preselects the font stored for the selected cell; no stored name, or a name not
                // in the list, leaves index 0 checked.
                String selectedPosition = getSelectedPosition();
                String salss = ((TableElement) _element).textFontName.get(selectedPosition);
                int checkIndex = 0;
                for (int i = 0; i < fontArrayWithoutChinese.size(); i++) {
                    if (fontArrayWithoutChinese.get(i).equals(salss)) {
                        checkIndex = i;
                        break;
                    }
                }
                // Position 0 passes an empty path for the default entry; the other entries join
                // the dfonts folder with the stored file name before refreshFonts decides whether
                // the file exists.
                new RadioUtilDialog(_context, _context.getString(R.string.Font), checkIndex, fontArrayWithoutChinese, position -> {
                    refreshFonts(fontArrayList.get(position).getName(),
                            position == 0 ? "" :
                                    _context.getFilesDir().getPath() + "/dfonts/" + fontArrayList.get(position).getLpath());
                }).show();

            }
        });
        textViewfontSize = (TextView) view.findViewById(R.id.text_s);
        // The whole size row, not only its label, opens the size picker.
        view.findViewById(R.id.rl_text_s).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initFontSize();
            }
        });
        radioGroupH = (RadioGroup) view.findViewById(R.id.radio2);
        // Each button in radio2 gets its own listener, and the button's tag is stored as the
        // cell's mode; bindElement reads that value back with Integer.valueOf and as a child index
        // of radio2, so each tag must be an integer equal to its button's position.
        int count = radioGroupH.getChildCount();
        for (int i = 0; i < count; i++) {
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_element == null) {
                        return;
                    }
                    if (!_element.isselected) {
                        return;
                    }
                    TableElement table = (TableElement) _element;
                    // Only cells listed in callarray are written; with an empty selection the
                    // click just refreshes the table.
                    String[] callArray = table.callarray.split("\\|");

                    if (callArray.length > 0) {
                        for (int p = 0; p < callArray.length; p++) {
                            if (callArray[p].length() > 2) {
                                callArray[p] = callArray[p].replace("(", "");
                                callArray[p] = callArray[p].replace(")", "");
                                table.textModemap.put(callArray[p], v.getTag().toString());

                            }
                        }

                    }
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            });
        }
        boldCheck = (CheckBox) view.findViewById(R.id.iv_bloder);
        italicCheck = (CheckBox) view.findViewById(R.id.iv_italics);
        underlineCheck = (CheckBox) view.findViewById(R.id.iv_underline);
        strikeCheck = (CheckBox) view.findViewById(R.id.iv_delet_line);
        //粗体
        boldCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                String[] callArray = ((TableElement) _element).callarray.split("\\|");

                // Each selected cell flips its own flag instead of taking the checkbox state, so
                // with one bold cell and one plain cell a click swaps them and the selection stays
                // mixed.
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String _bMap = ((TableElement) _element).textBmap.get(callArray[p]);
                        // A missing entry counts as 0, so the first click on a cell sets its flag
                        // to 1.
                        int _b = _bMap != null ? Integer.valueOf(_bMap) : 0;
                        ((TableElement) _element).textBmap.put(callArray[p],
                                String.valueOf((_b == 1) ? 0 : 1));
                    }

                }
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }

        });
        //斜体
        italicCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                String[] callArray = ((TableElement) _element).callarray.split("\\|");
                // Same per-cell flip as bold, applied to the italic flags in textImap.
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String _iMap = ((TableElement) _element).textImap.get(callArray[p]);
                        int _i = _iMap != null ? Integer.valueOf(_iMap) : 0;
                        ((TableElement) _element).textImap.put(callArray[p],
                                String.valueOf((_i == 1) ? 0 : 1));

                    }

                }
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }

        });
        //下划线
        underlineCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                String[] callArray = ((TableElement) _element).callarray.split("\\|");
                // Same per-cell flip as bold, applied to the underline flags in textUmap.
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String _uMap = ((TableElement) _element).textUmap.get(callArray[p]);
                        int _u = _uMap != null ? Integer.valueOf(_uMap) : 0;
                        ((TableElement) _element).textUmap.put(callArray[p],
                                String.valueOf((_u == 1) ? 0 : 1));
                    }
                }
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }

        });
        //删除线
        strikeCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                String[] callArray = ((TableElement) _element).callarray.split("\\|");
                // Same per-cell flip as bold, applied to the strike-through flags in textDmap.
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");
                        String _dMap = ((TableElement) _element).textDmap.get(callArray[p]);
                        int _d = _dMap != null ? Integer.valueOf(_dMap) : 0;
                        ((TableElement) _element).textDmap.put(callArray[p],
                                String.valueOf((_d == 1) ? 0 : 1));

                    }

                }
                table.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
        });


        textViewRows = (TextView) view.findViewById(R.id.text_row);
        jian_row = (ImageView) view.findViewById(R.id.jian_row);
        jia_row = (ImageView) view.findViewById(R.id.jia_row);
        jian_colum = (ImageView) view.findViewById(R.id.jian_colum);
        jia_colum = (ImageView) view.findViewById(R.id.jia_colum);
        jian_row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                // The cell selection is dropped before the grid changes, so the cell controls act
                // on no cell until a new selection is made.
                table.callarray = "";
                table.removeRow();
                textViewRows.setText(String.valueOf(table.rowcount));
                // Uses the updated rowcount as the child index: when removeRow lowers rowcount
                // from 3 to 2, child 2, the third and last LineSetView, is removed.
                ll_row_h.removeView(ll_row_h.getChildAt(table.rowcount));

            }
        });
        jia_row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                table.callarray = "";
                // Adding stops at 20 rows, the same cap that showDialog applies to a typed row
                // count.
                if (table.rowcount >= 20) {
                    return;
                }
                table.addRow();
                // Re-registers the zoom listener so a zoomed row height updates the LineSetView at
                // the same index; an index with no view is ignored.
                table.setZoomHChangedListener(new TableElement.ZoomHChangedListener() {
                    @Override
                    public void zoomRowH(int index, float rowH) {
                        if (ll_row_h.getChildAt(index) == null) {
                            return;
                        }
                        LineSetView lineSetView = (LineSetView) ll_row_h.getChildAt(index);
                        lineSetView.setCurrentNum((int) rowH);
                    }
                });
                textViewRows.setText(String.valueOf(table.rowcount));
                // addRows labels the new view with the 1-based row count, e.g. the fourth row gets
                // 4, and appends it as the last child.
                addRows(table, table.rowcount);
            }
        });
        textViewCells = (TextView) view.findViewById(R.id.text_4);
        jian_colum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                table.callarray = "";
                table.removeColum();
                textViewCells.setText(String.valueOf(table.cellcount));
                // Same index rule as row removal: after removeColum lowers cellcount, that count
                // is the index of the last, now surplus, column view.
                ll_colum_w.removeView(ll_colum_w.getChildAt(table.cellcount));
            }
        });
        jia_colum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                TableElement table = (TableElement) _element;
                table.callarray = "";
                // Adding stops at 20 columns, matching the typed limit in showDialog.
                if (table.cellcount >= 20) {
                    return;
                }
                table.addColum();
                table.setZoomWChangedListener(new TableElement.ZoomWChangedListener() {
                    @Override
                    public void zoomColumW(int index, float columW) {
                        if (ll_colum_w.getChildAt(index) == null) {
                            return;
                        }
                        LineSetView lineSetView = (LineSetView) ll_colum_w.getChildAt(index);
                        lineSetView.setCurrentNum((int) columW);

                    }
                });
                textViewCells.setText(String.valueOf(table.cellcount));
                // The new column view gets the 1-based column count as its label and goes to the
                // end of ll_colum_w.
                addColums(table, table.cellcount);
            }
        });
        jia_w_fram = view.findViewById(R.id.jia_w_fram);
        jian_w_fram = view.findViewById(R.id.jian_w_fram);
        jia_h_fram = view.findViewById(R.id.jia_h_fram);
        jian_h_fram = view.findViewById(R.id.jian_h_fram);
        jia_x_fram = view.findViewById(R.id.jia_x_fram);
        jian_x_fram = view.findViewById(R.id.jian_x_fram);
        jia_y_fram = view.findViewById(R.id.jia_y_fram);
        jian_y_fram = view.findViewById(R.id.jian_y_fram);
        // The eight frame step buttons and the numeric fields share this class's onClick, which
        // switches on the view id.
        jia_w_fram.setOnClickListener(this);
        jian_w_fram.setOnClickListener(this);
        jia_h_fram.setOnClickListener(this);
        jian_h_fram.setOnClickListener(this);
        jia_x_fram.setOnClickListener(this);
        jian_x_fram.setOnClickListener(this);
        jia_y_fram.setOnClickListener(this);
        jian_y_fram.setOnClickListener(this);
        tv_x = (TextView) view.findViewById(R.id.text_x);
        tv_y = (TextView) view.findViewById(R.id.text_y);
        tv_width = (TextView) view.findViewById(R.id.text_w);
        tv_height = (TextView) view.findViewById(R.id.text_h);
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        textViewLineWidth.setOnClickListener(this);
        textViewRows.setOnClickListener(this);
        textViewCells.setOnClickListener(this);
        llFormAttributes = view.findViewById(R.id.ll_form_attributes);
        llLatticeAttribute = view.findViewById(R.id.ll_lattice_attribute);
        // Switches to the table section and clears the cell selection, so cell-keyed lookups fall
        // back to the empty key.
        final Button btnCurrent = view.findViewById(R.id.btn_selected_form);
        btnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element == null) {
                    return;
                }
                llFormAttributes.setVisibility(View.VISIBLE);
                llLatticeAttribute.setVisibility(View.GONE);
                ((TableElement) _element). callarray = "";
                _element.init(); // 一定要刷新
                DrawArea.dragView.invalidate();
            }
        });

    }

    /**
     * Shows an element in the panel; the full rebuild runs only when a different element (by
     * entityId) is bound, while rebinding the same one just refreshes position, size and the cell
     * controls.
     */
    @Override
    public void bindElement(Element element) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (_element == null || !_element.entityId.equals(element.entityId)) {
            super.bindElement(element);
            textContent.setText(element._content);
            isprint.setChecked(element.isPrinter == 1);

            TableElement tableelement = (TableElement) element;

            radio(tableelement);
            textViewLineWidth.setText(df.format(tableelement.strokeWidth));
            textViewRows.setText(String.valueOf(tableelement.rowcount));
            textViewCells.setText(String.valueOf(tableelement.cellcount));
            // Row and column views are rebuilt from scratch so their count and order match
            // rowHeights and columWidths, with child i standing for row or column i and labelled
            // i+1.
            ll_row_h.removeAllViews();
            ll_colum_w.removeAllViews();
            for (int i = 0; i < tableelement.rowcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 1);
                lineSetView.setIndex(String.valueOf(i + 1));
                // Heights are shown truncated to int, e.g. 23.7 shows as 23.
                lineSetView.setCurrentNum(tableelement.rowHeights.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(float number) {

                        // The view's 1-based label is turned back into a list index; the height
                        // passed back through rowHChanged is written into the same view so it
                        // shows what the element reports.
                        tableelement.setRowHeight(lineSetView.getIndex() - 1, number, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {
                                lineSetView.setCurrentNum(rowH.intValue());
                            }

                            @Override
                            public void columWChanged(Float columW) {

                            }
                        });
                    }
                });
                ll_row_h.addView(lineSetView);
            }
            for (int i = 0; i < tableelement.cellcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 2);
                lineSetView.setIndex(String.valueOf(i + 1));
                lineSetView.setCurrentNum(tableelement.columWidths.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(float number) {

                        // Column counterpart of the row callback: edits go to setColumWidth at
                        // label minus 1, and the width from columWChanged is written back into the
                        // view.
                        tableelement.setColumWidth(lineSetView.getIndex() - 1, number, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {

                            }

                            @Override
                            public void columWChanged(Float columW) {

                                lineSetView.setCurrentNum(columW.intValue());

                            }
                        });
                    }
                });
                ll_colum_w.addView(lineSetView);

            }
            // The zoom listeners let the element push rescaled sizes into the row and column
            // views; an index with no view is skipped.
            tableelement.setZoomHChangedListener(new TableElement.ZoomHChangedListener() {
                @Override
                public void zoomRowH(int index, float rowH) {
                    if (ll_row_h.getChildAt(index) == null) {
                        return;
                    }
                    LineSetView lineSetView = (LineSetView) ll_row_h.getChildAt(index);
                    lineSetView.setCurrentNum((int) rowH);
                }
            });
            tableelement.setZoomWChangedListener(new TableElement.ZoomWChangedListener() {
                @Override
                public void zoomColumW(int index, float columW) {
                    if (ll_colum_w.getChildAt(index) == null) {
                        return;
                    }
                    LineSetView lineSetView = (LineSetView) ll_colum_w.getChildAt(index);
                    lineSetView.setCurrentNum((int) columW);
                }
            });

        }
        // _element is replaced only after the rebuild check, which compares the previously bound
        // element with the new one.
        _element = element;


        _context.setVisibility(_context.mFromlay);

        // Only this element keeps isLastSelected; every other element on the canvas has it
        // cleared.
        _element.isLastSelected = true;
        for (Element element1 : DrawArea.dragView.lb.Elements) {
            if (!element1.entityId.equals(_element.entityId)) {
                element1.isLastSelected = false;
            }
        }
        // Canvas units are divided by the canvas scale and by 8 for display, e.g. left 240 at
        // scale 3 shows 10.0; showDialog converts back by multiplying by 8 and the element's
        // scale.
        mX.setText(df.format(element.left / DrawArea.dragView.lb.scale
                / 8.0F));
        mY.setText(df.format(element.top / DrawArea.dragView.lb.scale
                / 8.0F));
        mWidth.setText(df.format(element.width / DrawArea.dragView.lb.scale
                / 8.0F));
        mHeight.setText(df.format(element.height / DrawArea.dragView.lb.scale
                / 8.0F));
        updateListener();

        // The size index is the selected cell's textsizemap entry, or the element's fontIndex when
        // there is none; it indexes the Global label arrays directly.
        int _fontSp = _element.fontIndex;
        String selectedPosition = getSelectedPosition();
        final String sptr = ((TableElement) _element).textsizemap.get(selectedPosition);
        _fontSp = TextUtils.isEmpty(sptr) ? _fontSp : Integer.valueOf(sptr);


        // The label array is chosen by locale country: CN or ZH gives fontTip, TW gives fontTipTw,
        // and any other country fontTipUs; onSelecting and setFontSize repeat the same choice.
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[_fontSp]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[_fontSp]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[_fontSp]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[_fontSp]);
        }
        String fontName = ((TableElement) _element).textFontName.get(selectedPosition);
        fontName = TextUtils.isEmpty(fontName) ? _context.getString(R.string.default_font) : fontName;
        textViewfont.setText(fontName);
        // The stored mode is a child index of radio2; with none stored the first button is
        // checked.
        String _modeMap = ((TableElement) _element).textModemap.get(selectedPosition);
        int _mode = !TextUtils.isEmpty(_modeMap) ? Integer.valueOf(_modeMap) : 0;
        radioGroupH.check(radioGroupH.getChildAt(_mode).getId());


        // Reads textlinemap, the cell-space value; the textRowmap line-spacing label is refreshed
        // by onSelecting, not here.
        String _rowMap = ((TableElement) _element).textlinemap.get(selectedPosition);
        float line = 0f;
        line = TextUtils.isEmpty(_rowMap) ? line : Float.valueOf(_rowMap);
        java.text.DecimalFormat df2 = new java.text.DecimalFormat("0.0");
        textViewCellSpace.setText(df2.format(line));

        ((TableElement) _element).setOnSelecting(new TableElement.OnSelecting() {
            @Override
            public void onSelecting(String position) {
                // Runs each time the table reports a new cell selection; the target cell is taken
                // from getSelectedPosition, so the argument plays no part in what is shown.
                if (_element == null) {
                    return;
                }

                int _fontSp = _element.fontIndex;
                String selectedPosition1 = getSelectedPosition();
                final String sptr = ((TableElement) _element).textsizemap.get(selectedPosition1);
                _fontSp = TextUtils.isEmpty(sptr) ? _fontSp : Integer.valueOf(sptr);

                // The selected cell's text, shown in the content box below; it is null when the
                // cell has no entry.
                String showData=((TableElement) _element).contentmap.get(selectedPosition1);


                if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
                    textViewfontSize.setText(Global.fontTip[_fontSp]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
                    textViewfontSize.setText(Global.fontTip[_fontSp]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_fontSp]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_fontSp]);
                }

                String _rowMap = ((TableElement) _element).textRowmap.get(selectedPosition1);
                float line = 0f;
                line = TextUtils.isEmpty(_rowMap) ? line : Float.valueOf(_rowMap);
                java.text.DecimalFormat df5 = new java.text.DecimalFormat("0.0");
                lineSpacing.setText(df5.format(line));

                String _linemap = ((TableElement) _element).textlinemap.get(selectedPosition1);
                float lineweight = 0f;
                lineweight = TextUtils.isEmpty(_linemap) ? lineweight : Float.valueOf(_linemap);

                java.text.DecimalFormat df4 = new java.text.DecimalFormat("0.0");
                textViewCellSpace.setText(df4.format(lineweight));

                textContent.setText(showData);
                // Style flags missing from their maps count as 0 and leave the matching checkbox
                // clear.
                String _bMap = ((TableElement) _element).textBmap.get(selectedPosition1);
                int _b = _bMap != null ? Integer.valueOf(_bMap) : 0;
                boldCheck.setChecked(_b == 1);
                String _iMap = ((TableElement) _element).textImap.get(selectedPosition1);
                int _i = _iMap != null ? Integer.valueOf(_iMap) : 0;
                italicCheck.setChecked(_i == 1);
                String _uMap = ((TableElement) _element).textUmap.get(selectedPosition1);
                int _u = _uMap != null ? Integer.valueOf(_uMap) : 0;
                underlineCheck.setChecked(_u == 1);
                String _dMap = ((TableElement) _element).textDmap.get(selectedPosition1);
                int _d = _dMap != null ? Integer.valueOf(_dMap) : 0;
                strikeCheck.setChecked(_d == 1);

                // An unset font name shows the default font's label, matching entry 0 of the font
                // picker.
                String salss = ((TableElement) _element).textFontName.get(selectedPosition1);
                if (TextUtils.isEmpty(salss)) {
                    salss = _context.getString(R.string.default_font);
                }
                textViewfont.setText(salss);

                // A textInputMode above 0 puts the cell in data-source mode; 0, a negative value
                // or no entry gives the plain mode with the textDdStep field, shown as 0 when
                // unset.
                String textInputMode = ((TableElement) _element).textInputMode.get(selectedPosition1);

                int mode = 0;
                if (!TextUtils.isEmpty(textInputMode)) {
                    mode = Integer.valueOf(textInputMode);
                }

                radioGroupInputMode.check(mode>0?R.id.radio3_btn3:R.id.radio3_btn1);
                if(mode<=0){
                    radioGroupInputMode.check(R.id.radio3_btn1);
                    rl_dibian.setVisibility(View.VISIBLE);
                    llNow.setVisibility(View.VISIBLE);
                    llFileName.setVisibility(View.GONE);
                    llDataListing.setVisibility(View.GONE);
                    llJumpPage.setVisibility(View.GONE);
                    String textDdStep = ((TableElement) _element).textDdStep.get(selectedPosition1);
                    textDdStep = TextUtils.isEmpty(textDdStep) ? "0" : textDdStep;
                    textViewdibian.setText(textDdStep);

                }else {
                    radioGroupInputMode.check(R.id.radio3_btn3);
                    rl_dibian.setVisibility(View.GONE);
                    llNow.setVisibility(View.GONE);
                    llFileName.setVisibility(View.VISIBLE);
                    // The file name, listing and page rows are filled in only when excelDataSource
                    // has rows; otherwise those two rows keep the visibility they already had.
                    if(DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0){
                        llDataListing.setVisibility(View.VISIBLE);
                        llJumpPage.setVisibility(View.VISIBLE);
                        tvFileName.setText(DrawArea.dragView.excelFileName);
                        String textExcelColIndex = ((TableElement) _element).textExcelColIndex.get(selectedPosition1);
                        int colIndex = 0;
                        if (!TextUtils.isEmpty(textExcelColIndex)) {
                            colIndex = Integer.valueOf(textExcelColIndex);
                        }
                        // Row 0 of excelDataSource supplies the column names; a stored column
                        // index beyond that row shows an empty name.
                        if(DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.lb.excelDataSource.get(0).size() > colIndex){
                            String colName = DrawArea.dragView.lb.excelDataSource.get(0).get(colIndex);
                            tvDataListingName.setText(TextUtils.isEmpty(colName) ? "" : colName);
                        }else {
                            tvDataListingName.setText("");
                        }


                        String textExcelRowIndex = ((TableElement) _element).textExcelRowIndex.get(selectedPosition1);

                        // The shown row index is at least 1 and the total leaves out row 0, e.g.
                        // 11 source rows and a stored index of 3 show 3/10; a stored 0 or negative
                        // index falls back to 1.
                        int rowIndex = 1;
                        if (!TextUtils.isEmpty(textExcelRowIndex)) {
                            if(Integer.valueOf(textExcelRowIndex) >= 1){
                                rowIndex = Integer.valueOf(textExcelRowIndex);
                            }
                        }
                        tv_datapages.setText(rowIndex + "/" + (DrawArea.dragView.lb.excelDataSource.size() -1));
                    }


                }

                // Any cell selection switches to the cell section; btn_selected_form is the way
                // back to the table section.
                llFormAttributes.setVisibility(View.GONE);
                llLatticeAttribute.setVisibility(View.VISIBLE);
            }
        });
        // Syncs the mode radios to isMunSelect; when this changes the checked button, the
        // constructor's listener runs, which for rb1 also clears callarray and disables merge and
        // split.
        radioSlect.check(((TableElement) _element).isMunSelect == 0 ? R.id.rb1 : R.id.rb2);
    }

    /**
     * Returns the smallest x and the smallest y found among the callarray entries as an "x,y" key,
     * or the empty string when nothing is selected; the two may come from different entries, e.g.
     * "(3,2)|(1,4)" gives "1,2".
     */
    @Override
    public String getSelectedPosition() {
        if (_element == null) {
            return "";
        }
        String position = "";

        if(!TextUtils.isEmpty(((TableElement) _element).callarray)) {
            String[] callArray = ((TableElement) _element).callarray.split("\\|");
            if(callArray != null && callArray.length > 0) {
                ArrayList<String> xlist = new ArrayList<>();
                ArrayList<String> ylist = new ArrayList<>();
                for (int p = 0; p < callArray.length; p++) {
                    if (callArray[p].length() > 2) {
                        callArray[p] = callArray[p].replace("(", "");
                        callArray[p] = callArray[p].replace(")", "");

                        // Each stripped entry must contain a comma, since both halves of the split
                        // are read.
                        String[] positionInfo = callArray[p].split(",");
                        xlist.add(positionInfo[0]);
                        ylist.add(positionInfo[1]);
                    }
                }
                // Sorts numerically in descending order by swapping whenever a later value is
                // larger, so the minimum ends up last; the values stay strings, e.g. [3,10,1]
                // becomes [10,3,1], not the text order.
                for (int q = 0; q < xlist.size(); q++) {
                    String temp = "";
                    for (int r = q + 1; r <xlist.size(); r++) {
                        if(!TextUtils.isEmpty(xlist.get(q)) && !TextUtils.isEmpty(xlist.get(r))) {
                            if (Integer.valueOf(xlist.get(q)) < Integer.valueOf(xlist.get(r))) {
                                temp = xlist.get(r);
                                xlist.set(r, xlist.get(q));
                                xlist.set(q, temp);
                                Log.i("Tag", "xxxxxxxxxxxxxxxx" + q + "--" + r);
                            }
                        }
                    }
                }

                // Same descending sort for the y values, done separately, so x and y are no longer
                // paired by entry.
                for (int q = 0; q < ylist.size(); q++) {
                    String temp = "";
                    for (int r = q + 1; r < ylist.size(); r++) {
                        if(!TextUtils.isEmpty(ylist.get(q)) && !TextUtils.isEmpty(ylist.get(r))) {
                            if (Integer.valueOf(ylist.get(q)) < Integer.valueOf(ylist.get(r))) {
                                temp = ylist.get(r);
                                ylist.set(r, ylist.get(q));
                                ylist.set(q, temp);
                                Log.i("Tag", "yyyyyyyyyyyyyyy" + q + "--" + r);
                            }
                        }
                    }
                }
                // The last element of each descending list is its minimum, giving the lowest x and
                // the lowest y of the selection.
                position = xlist.get((xlist.size()-1)) + "," + ylist.get((ylist.size() -1));
            }
        }
        return position;
    }

    /**
     * Appends one column view at the end, labelled with the given 1-based number and preset to
     * mColumWidth; edits in it go to setColumWidth at label minus 1.
     */
    void addColums(final TableElement table, int cellcount) {
        final LineSetView lineSetView = new LineSetView(_context, 2);
        lineSetView.setIndex(String.valueOf((cellcount)));
        lineSetView.setCurrentNum((int) table.mColumWidth);
        lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
            @Override
            public void crease(float number) {
                table.setColumWidth(lineSetView.getIndex() - 1, number, new TableElement.RowHColumWChangedListener() {
                    @Override
                    public void columWChanged(Float columW) {
                        lineSetView.setCurrentNum(columW.intValue());
                    }

                    @Override
                    public void rowHChanged(Float rowH) {

                    }
                });

            }
        });
        ll_colum_w.addView(lineSetView);
    }

    /**
     * Appends one row view at the end, labelled with the given 1-based number and preset to
     * mRowHeight; edits in it go to setRowHeight at label minus 1.
     */
    void addRows(final TableElement table, int rowcount) {
        final LineSetView lineSetView = new LineSetView(_context, 1);
        lineSetView.setIndex(String.valueOf(rowcount));
        lineSetView.setCurrentNum((int) table.mRowHeight);
        lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
            @Override
            public void crease(float number) {
                table.setRowHeight(lineSetView.getIndex() - 1, number, new TableElement.RowHColumWChangedListener() {
                    @Override
                    public void rowHChanged(Float rowH) {
                        lineSetView.setCurrentNum(rowH.intValue());

                    }

                    @Override
                    public void columWChanged(Float columW) {

                    }
                });
            }

        });
        ll_row_h.addView(lineSetView);
    }

    /**
     * Puts text into the content box and the selected cell, with the same element updates as the
     * speech callback; with no selection the entry is stored under the empty key.
     */
    public void Currency(String string) {
        if (_element == null) {
            return;
        }
        textContent.setText(string);

        TableElement table = (TableElement) _element;

        if (table != null) {
            table.contentmap.put(getSelectedPosition(), string);
        }
        _element._content = string;
        _element.init();
        DrawArea.dragView.invalidate();
    }

    /**
     * When fontPath names an existing file, each selected cell gets a Typeface loaded from it plus
     * the display name; any other path removes both entries, so those cells go back to the default
     * font.
     */
    public void refreshFonts(String fontName, String fontPath) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        String[] callArray = ((TableElement) _element).callarray.split("\\|");
        if (new File(fontPath).exists()) {
            for (int p = 0; p < callArray.length; p++) {
                if (callArray[p].length() > 2) {
                    callArray[p] = callArray[p].replace("(", "");
                    callArray[p] = callArray[p].replace(")", "");
                    ((TableElement) _element).textFont.put(callArray[p], Typeface.createFromFile(fontPath));
                    ((TableElement) _element).textFontName.put(callArray[p], fontName);
                }
            }
        } else {
            for (int p = 0; p < callArray.length; p++) {
                if (callArray[p].length() > 2) {
                    callArray[p] = callArray[p].replace("(", "");
                    callArray[p] = callArray[p].replace(")", "");
                    ((TableElement) _element).textFont.remove(callArray[p]);
                    ((TableElement) _element).textFontName.remove(callArray[p]);
                }
            }
        }

        // The label shows fontName even when no cell was selected and nothing changed.
        textViewfont.setText(fontName);
        _element.init(); // 一定要刷新
        DrawArea.dragView.invalidate();
    }

    /**
     * Builds the picker from Global.fontTip's length, labelled in the app's language, and
     * preselects the selected cell's size or the element's fontIndex.
     */
    public void initFontSize() {
        if (_element == null) {
            return;
        }
        final ArrayList<EncodingFormat> list = new ArrayList<>();

        // The label array must be at least as long as Global.fontTip, since the loop runs over
        // fontTip's length while reading sys.
        String[] sys = MultiLanguageUtils.isChinese(_context) ? Global.fontTip : Global.fontTipUs;
        for (int i = 0; i < Global.fontTip.length; i++) {
            list.add(new EncodingFormat(i, sys[i]));
        }

        int index = _element.fontIndex;
        String selectedPosition = getSelectedPosition();
        final String sptr = ((TableElement) _element).textsizemap.get(selectedPosition);
        index = TextUtils.isEmpty(sptr) ? index : Integer.valueOf(sptr);

        RadioFontSizeUtilDialog radioFontSizeUtilDialog = new RadioFontSizeUtilDialog(_context,
                _context.getString(R.string.text_set1), index, list, new RadioFontSizeUtilDialog.OnOptionsSelect() {
            // Both the final choice and each change while scrolling call setFontSize, so the table
            // previews sizes as the picker moves.
            @Override
            public void onOptionsSelect(int options) {
                setFontSize(options, list);

            }

            @Override
            public void onOptionsSelectChanged(int position) {
                setFontSize(position, list);

            }
        });
        radioFontSizeUtilDialog.show();

    }

    /**
     * Stores the size index, not a point size, in textsizemap for every selected cell, then
     * refreshes the element and the label; options must be a valid index into the Global label
     * arrays.
     */
    void setFontSize(int options, ArrayList<EncodingFormat> list) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        String[] callArray = ((TableElement) _element).callarray.split("\\|");
        for (int p = 0; p < callArray.length; p++) {
            if (callArray[p].length() > 2) {
                callArray[p] = callArray[p].replace("(", "");
                callArray[p] = callArray[p].replace(")", "");
                ((TableElement) _element).textsizemap.put(callArray[p], String.valueOf(options));
            }

        }


        // setFontSize on the element runs before init so the new per-cell sizes are picked up in
        // the same refresh.
        _element.setFontSize();

        _element.init();
        DrawArea.dragView.invalidate();
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[options]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[options]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[options]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[options]);
        }
    }

    /**
     * Removes any click listener from ll_attrs and makes the step buttons clickable again; the
     * listeners set in the constructor stay attached.
     */
    @Override
    public void updateListener() {
        if (_element == null) {
            return;
        }
        ll_attrs.setOnClickListener(null);
        isprint.setClickable(true);
        jian_j.setClickable(true);
        jia_j.setClickable(true);

        jian_row.setClickable(true);
        jia_row.setClickable(true);
        jian_colum.setClickable(true);
        jia_colum.setClickable(true);
        jia_w_fram.setClickable(true);
        jian_w_fram.setClickable(true);
        jia_h_fram.setClickable(true);
        jian_h_fram.setClickable(true);
        jia_x_fram.setClickable(true);
        jian_x_fram.setClickable(true);
        jia_y_fram.setClickable(true);
        jian_y_fram.setClickable(true);
    }

    /**
     * The frame buttons move or resize by one unit times the element's scale; moves are refused
     * when isLock is 1, and only size changes call init.
     */
    @Override
    public void onClick(View view) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        switch (view.getId()) {
            case R.id.jia_h_fram:
                // Unit steps scale with the element, e.g. scale 2 makes each click add 2 canvas
                // units of height.
                _element.height += 1.0F * _element.scale;
                _element.init();
                break;
            case R.id.jia_w_fram:
                _element.width += 1.0F * _element.scale;
                _element.init();
                break;
            case R.id.jia_x_fram:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left += 1.0F * _element.scale;
                break;
            case R.id.jia_y_fram:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top += 1.0F * _element.scale;
                break;
            case R.id.jian_h_fram:
                _element.height -= 1.0F * _element.scale;
                _element.init();
                break;
            case R.id.jian_w_fram:
                _element.width -= 1.0F * _element.scale;
                _element.init();
                break;
            case R.id.jian_x_fram:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left -= 1.0F * _element.scale;
                break;
            case R.id.jian_y_fram:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top -= 1.0F * _element.scale;
                break;
            // The numeric fields open showDialog; the last argument is passed unchanged to
            // TagAttributeInputDialog.
            case R.id.text_4:
                showDialog(textViewCells, _context.getResources().getString(R.string.Column_quantity), _context.getResources().getString(R.string.please_enter_number_columns), 2);
                break;
            case R.id.text_h:
                showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh), 5);
                break;
            case R.id.text_j:
                showDialog(textViewLineWidth, _context.getResources().getString(R.string.rectangle_set5), _context.getResources().getString(R.string.qsrxtkd), 4);
                break;
            case R.id.text_row:
                showDialog(textViewRows, _context.getResources().getString(R.string.Line_quantity), _context.getResources().getString(R.string.please_enter_the_number), 2);
                break;
            case R.id.text_w:
                showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew), 5);
                break;
            case R.id.text_x:
                // A locked element cannot have its position typed in either; the field click is
                // ignored.
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex), 5);
                break;
            case R.id.text_y:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey), 5);
                break;
            default:
                break;
        }
        // Reached by every branch that does not return early, including those that only opened a
        // dialog; the locked-element returns skip this repaint.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendNoitcs(_element);
    }

    /**
     * Parses the confirmed number, limits it for the field whose id textView carries, writes it to
     * the element, then recomputes, repaints and notifies the canvas.
     */
    private void showDialog(final TextView textView, String title, String hint, final int i) {
        TagAttributeInputDialog tagAttrDialog = new TagAttributeInputDialog(
                this._context, title, hint,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, textView.getText().toString(),
                i, new TagAttributeInputDialog.OnInputDialogComfirm() {

            @Override
            public void onInputDialogComfirm(String inputText) {
                if (_element == null) {
                    return;
                }
                // Empty input leaves the element and the field unchanged.
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }

                // Locale.US symbols keep '.' as the decimal separator, so number can be read back
                // by Float.parseFloat even on locales whose format would write 1,5.
                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

                String number = df.format(Float.parseFloat
                        (inputText));
                switch (textView.getId()) {
                    case R.id.text_x:
                        // Largest left that keeps the element inside the view, e.g. view width
                        // 800, element width 160 and scale 2 give (800 - 160 - 8) / 8 / 2 = 39.5;
                        // a limited value is stored unformatted.
                        float maxX = (DrawArea.dragView.getWidth() - _element.width - 8.0F)
                                / 8.0F / _element.scale;
                        if (Float.parseFloat(inputText) > maxX) {
                            number = String.valueOf(maxX);
                        }
                        tv_x.setText(number);
                        // Converts back to canvas units, e.g. 39.5 * 8 * 2 = 632.
                        _element.left = Float.parseFloat(number)
                                * 8.0F * _element.scale;
                        break;
                    case R.id.text_y:
                        // Vertical counterpart of maxX, using the view height and the element
                        // height.
                        float maxY = (DrawArea.dragView.getHeight() - _element.height -
                                8.0F)
                                / 8.0F / _element.scale;
                        if (Float.parseFloat(inputText) > maxY) {
                            number = String.valueOf(maxY);
                        }
                        tv_y.setText(number);
                        _element.top = Float.parseFloat(number) * 8.0F
                                * _element.scale;
                        break;
                    case R.id.text_w:
                        TableElement difw = (TableElement) _element;
                        // The upper limit is the room to the right of the element; the lower limit
                        // is cellcount, one unit per column, so 4 columns cannot be narrower than
                        // 4.0.
                        float maxwidt = (DrawArea.dragView.getWidth() - _element.left - 8.0F) / 8.0F / _element.scale;

                        if (Float.parseFloat(inputText) > maxwidt) {
                            number = String.valueOf(maxwidt);
                        } else if (Float.parseFloat(inputText) < difw.cellcount) {
                            number = String.valueOf(difw.cellcount);
                        }

                        tv_width.setText(number);
                        // The old width is kept so the columns can be rescaled in proportion.
                        float wh = _element.width;
                        _element.width = Float.parseFloat(number) * 8.0F
                                * _element.scale;
                        // Each column keeps its share of the width, e.g. old width 200 with
                        // columns 120 and 80 and new width 100 gives 60 and 40; a result below
                        // lb.scale * 8 is raised to that floor.
                        for (int i = 0; i < difw.columWidths.size(); i++) {
                            Float aFloat = (difw.columWidths.get(i) / wh) * difw.width;
                            if (aFloat < DrawArea.dragView.lb.scale * 8.0F) {
                                aFloat = DrawArea.dragView.lb.scale * 8.0F;
                            }
                            difw.columWidths.set(i, aFloat);
                        }
                        break;
                    case R.id.text_h:
                        TableElement difh = (TableElement) _element;
                        // The upper limit is the room below the element; the lower limit is
                        // rowcount, one unit per row.
                        float maxhieth = (DrawArea.dragView.getHeight() - _element.top - 8.0F) / 8.0F / _element.scale;
                        if (Float.parseFloat(inputText) > maxhieth) {
                            number = String.valueOf(maxhieth);
                        } else if (Float.parseFloat(inputText) < difh.rowcount) {
                            number = String.valueOf(difh.rowcount);
                        }
                        tv_height.setText(number);
                        float hi = _element.height;
                        _element.height = Float.parseFloat(number) * 8.0F
                                * _element.scale;

                        // Rows keep their share of the height the same way columns keep theirs,
                        // with the same lb.scale * 8 floor.
                        for (int i = 0; i < difh.rowHeights.size(); i++) {
                            Float aFloat = (difh.rowHeights.get(i) / hi) * difh.height;
                            if (aFloat < DrawArea.dragView.lb.scale * 8.0F) {
                                aFloat = DrawArea.dragView.lb.scale * 8.0F;
                            }
                            difh.rowHeights.set(i, aFloat);
                        }
                        break;
                    case R.id.text_4:
                        // Column count is capped at 20 with a toast; the float is truncated to int
                        // when used.
                        float cell = Float.parseFloat(inputText);
                        if (cell > 20) {
                            cell = 20;
                            ToastUtils.show(_context, _context.getString(R
                                    .string.number_of_columns_cannot_exceed_20));
                        }

                        TableElement tabl = (TableElement) _element;
                        // Shrinking visits indexes from cellcount down to the new count, e.g. 5 to
                        // 3 visits 5, 4 and 3, so children 4 and 3 go and indexes 0..2 remain;
                        // growing appends views numbered from the old count plus 1.
                        if (tabl.cellcount > cell) {
                            for (int j = tabl.cellcount; j >= (int) cell; j--) {
                                ll_colum_w.removeView(ll_colum_w.getChildAt(j));
                            }
                        } else if (tabl.cellcount < cell) {
                            for (int j = tabl.cellcount; j < (int) cell; j++) {
                                addColums(tabl, (j + 1));
                            }
                        }
                        // The element's own count changes last, after the views have been adjusted
                        // against the old cellcount.
                        tabl.setColum((int) cell);
                        textViewCells.setText(String.valueOf(tabl.cellcount));
                        break;
                    case R.id.text_row:
                        // Row count follows the same rules as columns: capped at 20 with a toast,
                        // truncated to int, and views adjusted before setRow.
                        float maxcount = Float.parseFloat(inputText);
                        if (maxcount > 20) {
                            maxcount = 20;
                            ToastUtils.show(_context, _context.getString(R
                                    .string.the_number_of_rows_cannot_exceed_20));
                        }

                        TableElement elementrow = (TableElement) _element;
                        if (elementrow.rowcount > maxcount) {
                            for (int j = elementrow.rowcount; j >= (int) maxcount; j--) {
                                ll_row_h.removeView(ll_row_h.getChildAt(j));
                            }
                        } else if (elementrow.rowcount < (int) maxcount) {
                            for (int j = elementrow.rowcount; j < (int) maxcount; j++) {
                                addRows(elementrow, (j + 1));
                            }
                        }

                        elementrow.setRow((int) maxcount);
                        textViewRows.setText(String.valueOf(elementrow.rowcount));
                        break;
                    // Caps the stroke at the smaller of the average column width and the average
                    // row height in display units, e.g. width 320, scale 2 and 4 columns give 5,
                    // height 160 and 2 rows also give 5, so 7 becomes 5; the result is then kept
                    // within 0.1..99.
                    case R.id.text_j:
                        TableElement element2 = (TableElement) _element;
                        float columwidnt = (_element.width / 8.0F / _element
                                .scale / element2.cellcount);
                        float rowh = (_element.height / 8.0F / _element.scale /
                                element2.rowcount);
                        float min = columwidnt > rowh ? rowh : columwidnt;
                        // number is already rounded to one decimal, so 0.04 arrives as 0.0 and is
                        // then raised to 0.1.
                        float tableline = Float.parseFloat(number);
                        tableline = tableline > min ? min : tableline;
                        if (tableline > 99) {
                            tableline = 99;
                        } else if (tableline < 0.1) {
                            tableline = (float) 0.1;
                        }


                        element2.strokeWidth = tableline;
                        textViewLineWidth.setText(df.format(tableline));
                        _element.init();
                        DrawArea.dragView.invalidate();
                        break;
                }
                // Common tail for every field: recompute the element, repaint, and notify the
                // canvas of the changed element.
                _element.init(); // 一定要刷新
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
            }
        });
    }

}
