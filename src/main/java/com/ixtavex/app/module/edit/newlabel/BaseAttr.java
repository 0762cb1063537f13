/*
 * Attribute panel base for label elements that binds an element's content either to typed text
 * stepped by a fixed amount or to one cell of the spreadsheet in
 * DrawArea.dragView.lb.excelDataSource. Row 0 of that list holds the column names and data rows
 * run from 1 to size-1. When spreadsheet binding is on, the constructor finds the panel's views
 * and attaches listeners for mode switching, row paging, the jump dialog, column choice, step
 * editing and source picking. Table elements (type 5) keep their binding as strings in per-cell
 * maps keyed by getSelectedPosition and are refreshed by changeDataExecl, while other elements use
 * fields on Element and changeData. Every listener reads the shared _element, so it has to be set
 * before a control is used.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.ExcelListActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.uitls.FormatUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.tool.Global;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses pass their panel's layout id and say whether it has spreadsheet controls; without
 * them, every view field except contentView stays null.
 */
public abstract class BaseAttr {
    public NewActivity _context;
    public View contentView;
    /**
     * Element being edited; most listeners dereference it without a null check, so they assume a
     * subclass has assigned it.
     */
    public Element _element = null;
    /**
     * Option labels for the source picker, in the same order as the cases 0, 1 and 2 handled by
     * its item listener.
     */
    private ArrayList<String> excelSource;
    /**
     * When false, the constructor stops after finding contentView and bindElement returns before
     * touching any spreadsheet view.
     */
    boolean _isBindExcel;
    public TextView textContent;
    public ImageView scanGetContent;
    public TextView tv_datapages;
    ImageView iv_begin, previous;
    ImageView  next, iv_shadowe;
    public View rl_dibian;
    public View llNow;
    public View llFileName;
    public TextView tvFileName;
    public View llDataListing;
    public TextView tvDataListingName;
    public View llJumpPage;
    private ImageView jia_x_dibian;
    private ImageView jian_x_dibian;
    /**
     * Its buttons carry integer tags read by the paging listeners, where tag 1 means spreadsheet
     * mode; radio() instead selects by child index 0 or 1.
     */
    public RadioGroup radioGroupInputMode;
    /**
     * Listener registration order matters only in that every view is looked up before its listener
     * is set; no listener runs during construction.
     */
    public BaseAttr(NewActivity context, int bindView, boolean isBindExcel) {
        this._context = context;
        this._isBindExcel = isBindExcel;
        this.contentView = context.findViewById(bindView);
        // Panels without spreadsheet binding need nothing beyond contentView.
        if(!isBindExcel) return;
        textContent = (TextView) this.contentView.findViewById(R.id.tv_now);
        scanGetContent = (ImageView) this.contentView.findViewById(R.id.iv_scan_get_content);

        tv_datapages = (TextView) this.contentView.findViewById(R.id.tv_datapages);
        // Tapping the page label opens the jump-to-row dialog built in skip().
        tv_datapages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();

            }
        });
        iv_begin = (ImageView) this.contentView.findViewById(R.id.iv_begin);
        iv_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode comes from the tag of the checked button, so a button has to be checked
                // and its tag has to parse as an integer, or this throws.
                int mode = Integer.parseInt(radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId()).getTag().toString());
                if(mode == 1){
                    // Row 1 is the first data row, because row 0 of the source is the header row.
                    if (_element.type == 5) {
                        String key = getSelectedPosition();
                        ((TableElement) _element).textExcelRowIndex.put(key, "1");
                        changeDataExecl();
                    } else {
                        _element.dataSourceRowIndex = 1;
                        changeData();
                    }
                }else{
                    // Manual mode: numeric content is reset to "1", dropping any zero padding,
                    // while other content is only redrawn unchanged.
                    if (FormatUtil.isNumeric(_element._content)) {
                        _element._content = "1";
                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);
                }

            }
        });


        // Moves one row back in spreadsheet mode, or subtracts the step from the content in manual
        // mode.
        previous = (ImageView) this.contentView.findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = Integer.parseInt(radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId()).getTag().toString());
                if(mode == 1){
                    if (_element.type == 5) {
                        String key = getSelectedPosition();
                        String content = ((TableElement) _element).textExcelRowIndex.get(key);
                        // A cell with no stored row counts as row 1, so going back from it stays
                        // at row 1.
                        int index =1;
                        if (!TextUtils.isEmpty(content)) {
                            index = Integer.valueOf(content);
                        }
                        index -= 1;
                        // The floor of 1 keeps paging from reaching the header row; for example,
                        // row 1 minus 1 gives 0, which becomes 1 again.
                        if(index <1){
                            index =1;
                        }
                        ((TableElement) _element).textExcelRowIndex.put(key, String.valueOf(index));
                        changeDataExecl();
                    } else {
                        // Same floor as the table branch, applied to the element's own row field.
                        _element.dataSourceRowIndex = _element.dataSourceRowIndex - 1;
                        _element.dataSourceRowIndex = _element.dataSourceRowIndex > 1 ? _element.dataSourceRowIndex : 1;
                        changeData();
                    }
                }else{
                    if (FormatUtil.isNumeric(_element._content) && _element._content != "") {
                        // The step is subtracted and the result never goes below 1. Zeros on the
                        // left keep the width, as "next" does: "007" with step 1 becomes "006",
                        // and "2" with step 3 becomes "1".
                        long number = Long.parseLong(_element._content) - _element.ddStep;
                        number = number <= 1 ? 1 : number;
                        _element._content = String.format("%0" + _element._content.length() + "d", number);
                    } else {
                        // For mixed content only the trailing digit run is stepped, keeping the
                        // prefix and the run's width, so "A09" with step 1 becomes "A08". Content
                        // that does not end in digits is left unchanged, but it is still redrawn below.
                        Pattern pattern = Pattern.compile("\\d+$");
                        Matcher matcher = pattern.matcher(_element._content);
                        if (matcher.find()) {
                            long number = Long.parseLong(matcher.group()) - _element.ddStep;
                            number = number <= 1 ? 1 : number;
                            _element._content = _element._content.substring(0, _element._content.length() - matcher.group().length()) + String.format("%0" + matcher.group().length() + "d", number);
                        }
                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);
                }

            }
        });

        // Moves one row forward in spreadsheet mode, or adds the step to the content in manual
        // mode.
        next = (ImageView) this.contentView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = Integer.parseInt(radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId()).getTag().toString());
                if(mode == 1){
                    if (_element.type == 5) {
                        String key = getSelectedPosition();
                        String content = ((TableElement) _element).textExcelRowIndex.get(key);
                        int index =1;
                        if (!TextUtils.isEmpty(content)) {
                            index = Integer.valueOf(content);
                        }
                        index += 1;
                        // The cap is the last data row: a source with a header and 10 data rows
                        // has size 11, so the highest row is 10.
                        if(index > DrawArea.dragView.lb.excelDataSource.size()-1){
                            index =   DrawArea.dragView.lb.excelDataSource.size()-1;
                        }
                        ((TableElement) _element).textExcelRowIndex.put(key, String.valueOf(index));
                        changeDataExecl();
                    } else {
                        _element.dataSourceRowIndex = _element.dataSourceRowIndex + 1;
                        // A result that is not positive becomes 2; for example, an unbound row of
                        // -1 plus 1 gives 0, which becomes 2.
                        _element.dataSourceRowIndex = _element.dataSourceRowIndex > 0 ? _element.dataSourceRowIndex : 2;
                        // Caps the row at the last data row, size minus 1.
                        _element.dataSourceRowIndex = _element.dataSourceRowIndex < DrawArea.dragView.lb.excelDataSource.size() - 1 ? _element.dataSourceRowIndex : DrawArea.dragView.lb.excelDataSource.size() - 1;
                        changeData();
                    }
                }else{

                    if (FormatUtil.isNumeric(_element._content) && _element._content != "") {
                        // BigInteger keeps long digit strings from overflowing, and the sum is
                        // capped at a sixteen-digit run of nines.
                        BigInteger max = new BigInteger("9999999999999999");
                        BigInteger number = new BigInteger(_element._content);
                        int leng = _element._content.length();
                        number = number.add(BigInteger.valueOf(_element.ddStep));
                        number = number.min(max);
                        // The zeros needed to keep the old width: "0099" plus 1 gives 100 and le
                        // is 1, so "0100". When the number outgrows the width, le is negative and
                        // no zeros are added, so "99" becomes "100".
                        int le = leng - String.valueOf(number).length();
                        String zero = "";
                        for (int i = 0; i < le; i++) {
                            zero += "0";
                        }
                        _element._content = zero + number;
                    } else {
                        Pattern pattern = Pattern.compile("\\d+$");
                        Matcher matcher = pattern.matcher(_element._content);
                        if (matcher.find()) {
                            BigInteger max = new BigInteger("9999999999999999");
                            BigInteger number = new BigInteger(matcher.group());
                            number = number.add(BigInteger.valueOf(_element.ddStep));
                            number = number.min(max);
                            // Works out to the length of the trailing digit run minus the new
                            // number's length: "A09" with step 2 gives run "09" and 11, so le is 0
                            // and the result is "A11".
                            int le = _element._content.length() - String.valueOf(number).length() - _element._content.substring(0, _element._content.length() - matcher.group().length()).length();
                            String zero = "";
                            for (int i = 0; i < le; i++) {
                                zero += "0";
                            }
                            _element._content = _element._content.substring(0, _element._content.length() - matcher.group().length()) + zero + number;
                        }
                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);
                }
            }
        });

        // Jumps to the last data row in spreadsheet mode, or sets numeric content to the
        // sixteen-nines cap in manual mode.
        iv_shadowe = (ImageView) this.contentView.findViewById(R.id.iv_shadowe);
        iv_shadowe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = Integer.parseInt(radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId()).getTag().toString());
                if(mode == 1){
                    // Index of the last data row, one less than the size because of the header
                    // row.
                    int index = DrawArea.dragView.lb.excelDataSource.size()-1;
                    if (_element.type == 5) {
                        String key = getSelectedPosition();
                        ((TableElement) _element).textExcelRowIndex.put(key, String.valueOf(index));
                        changeDataExecl();
                    } else {
                        _element.dataSourceRowIndex = index;
                        changeData();
                    }
                }else{
                    // Non-numeric content is not changed, but the panel and canvas below are still
                    // refreshed.
                    if (FormatUtil.isNumeric(_element._content)) {
                        _element._content = "9999999999999999";

                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    DrawArea.dragView.sendNoitcs(_element);
                }

            }
        });


        // These sections are shown or hidden by the two mode buttons and by bindElement.
        rl_dibian = contentView.findViewById(R.id.rl_dibian);
        llNow = contentView.findViewById(R.id.ll_now);
        llFileName = contentView.findViewById(R.id.ll_file_name);
        tvFileName = (TextView) contentView.findViewById(R.id.tv_file_name);
        llDataListing = this.contentView.findViewById(R.id.ll_data_listing);
        tvDataListingName = (TextView) contentView.findViewById(R.id.tv_data_listing_name);

        llJumpPage = contentView.findViewById(R.id.ll_jump_page);
        // Each label is a string resource, so the picker follows the app's locale.
        excelSource = new ArrayList<>();
        excelSource.add(_context.getString(R.string.my_import_excel));
        excelSource.add(_context.getString(R.string.qq_import_excel));
        excelSource.add(_context.getString(R.string.wechat_import_excel));
        // The file-name view is the only spreadsheet view checked for null here, so a layout may
        // leave it out.
        if(tvFileName!=null) {
            tvFileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils4 dialogUtils = new DialogUtils4(_context, excelSource, new DialogUtils4.OnItemClick() {
                        @Override
                        public void onItemClick(View v, int p) {
                            // The position is the index of the tapped label in excelSource.
                            switch (p) {
                                case 0:
                                    _context.startActivityForResult(new Intent(_context, ExcelListActivity.class), 2424);
                                    break;
                                case 1:
                                    // Opens another app by package name; if it cannot be started,
                                    // the exception is caught and a toast asks whether that app is
                                    // installed.
                                    try {
                                        PackageManager packageManager = _context.getPackageManager();

                                        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                                        _context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.show(_context, _context.getString(R.string.whether_to_install_qq));
                                    }
                                    break;
                                case 2:

                                    // Starts another app's launcher activity through an explicit
                                    // component as a new task; a failure is caught and reported
                                    // the same way.
                                    try {
                                        Intent intent = new Intent();
                                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        intent.setAction("android.intent.action.MAIN");
                                        intent.addCategory("android.intent.category.LAUNCHER");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(cmp);
                                        _context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.show(_context, _context.getString(R.string.whether_to_install_wechat));
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
        }
        // Lists the header row's column names and preselects the current column, which is 0 when
        // none is stored or the stored value is negative.
        llDataListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 of the source, used here as the list of column names.
                List<String> data = DrawArea.dragView.lb.excelDataSource.get(0);
                int index = 0;
                // A table element reads the column stored for its selected cell; any other element
                // reads dataSourceColIndex.
                if (_element != null && _element.type == 5) {
                    String key = getSelectedPosition();
                    String value = ((TableElement) _element).textExcelColIndex.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        index = Integer.valueOf(value);
                    }
                } else {
                    if (_element.dataSourceColIndex >= 0) {
                        index = _element.dataSourceColIndex;
                    }
                }

                RadioUtilDialog radioUtilDialog = new RadioUtilDialog(_context, _context.getString(R.string.Data_listing2), index, data,
                        new RadioUtilDialog.OnOptionsSelect() {
                            @Override
                            public void onOptionsSelect(int position) {
                                // The condition is true exactly when _element is a non-null table
                                // element.
                                if (!(_element == null || _element.type != 5)) {

                                    String[] ss = ((TableElement) _element).callarray.split("\\|");

                                    // The chosen column goes to every cell named in callarray, not
                                    // only the selected one. Entries of two characters or fewer,
                                    // such as the empty string before a leading '|', are skipped,
                                    // and parentheses are stripped, so "(x)" becomes key "x".
                                    for (int i = 0; i < ss.length; i++) {
                                        if (ss[i].length() > 2) {
                                            ss[i] = ss[i].replace("(", "");
                                            ss[i] = ss[i].replace(")", "");
                                            ((TableElement) _element).textExcelRowIndex.put(ss[i], "1");
                                            ((TableElement) _element).textExcelColIndex.put(ss[i], String.valueOf(position));
                                        }
                                    }
                                    changeDataExecl();
                                } else {
                                    // A new column starts again at the first data row.
                                    _element.dataSourceRowIndex = 1;
                                    _element.dataSourceColIndex = position;
                                    changeData();
                                }

                            }
                        });
                radioUtilDialog.show();
            }
        });
        // Looked up only after the paging listeners above are set; they read it later, when
        // clicked.
        radioGroupInputMode = (RadioGroup) contentView.findViewById(R.id.radio3);
        View radio3_1 = contentView.findViewById(R.id.radio3_btn1);
        // Manual mode: shows the step controls and hides the source, column and jump rows.
        radio3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_dibian.setVisibility(View.VISIBLE);
                llNow.setVisibility(View.VISIBLE);
                llDataListing.setVisibility(View.GONE);
                llFileName.setVisibility(View.GONE);
                llJumpPage.setVisibility(View.GONE);
                // Unbinding only happens when a source is loaded; without one, only inputMode and
                // the page label change.
                if (_element != null) {
                    _element.inputMode = 0;
                    tv_datapages.setText(_element._content);
                    if (_element.type == 5) {
                        if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                            tvFileName.setText("");
                            llDataListing.setVisibility(View.GONE);
                            llJumpPage.setVisibility(View.GONE);
                            // -1 in both indexes marks the element as unbound, which bindElement
                            // tests for.
                            _element.dataSourceRowIndex = -1;
                            Log.i("TAG", "这里改变了");
                            _element.dataSourceColIndex = -1;
                            String[] ss = ((TableElement) _element).callarray.split("\\|");
                            for (int i = 0; i < ss.length; i++) {
                                if (ss[i].length() > 2) {
                                    ss[i] = ss[i].replace("(", "");
                                    ss[i] = ss[i].replace(")", "");
                                    ((TableElement) _element).textExcelRowIndex.remove(ss[i]);
                                    ((TableElement) _element).textExcelColIndex.remove(ss[i]);
                                    ((TableElement) _element).textExcelSourceColName.remove(ss[i]);
                                    ((TableElement) _element).textInputMode.remove(ss[i]);
                                }
                            }
                        }
                    } else {
                        // For a non-table element, changeData sees column -1, so it resets the row
                        // to 1, updates the page label and pushes row 1 to other selected bound
                        // elements, but leaves this element's content alone.
                        if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                            tvFileName.setText("");
                            llDataListing.setVisibility(View.GONE);
                            llJumpPage.setVisibility(View.GONE);
                            _element.dataSourceRowIndex = -1;
                            Log.i("TAG", "这里改变了");
                            _element.dataSourceColIndex = -1;
                            changeData();
                        }
                    }

                }


            }
        });
        View radio3_3 = contentView.findViewById(R.id.radio3_btn3);
        // Spreadsheet mode: hides the step controls and shows the file name. Column and jump rows
        // appear only when a source is loaded.
        radio3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_dibian.setVisibility(View.GONE);
                llNow.setVisibility(View.GONE);
                llFileName.setVisibility(View.VISIBLE);
                if (_element == null) {
                    return;
                }
                // A table element records mode 1 only for its selected cell, while inputMode on
                // the element is set for the whole table.
                if (_element.type == 5) {
                    _element.inputMode = 1;

                    if (BaseAttr.this instanceof TableAttr) {
                        String key = ((TableAttr) BaseAttr.this).getSelectedPosition();
                        String value = String.valueOf(1);
                        ((TableElement) _element).textInputMode.put(key, value);
                        if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                            tvFileName.setText(DrawArea.dragView.excelFileName);
                            llDataListing.setVisibility(View.VISIBLE);
                            llJumpPage.setVisibility(View.VISIBLE);

                            //表格元素
                            String content = ((TableElement) _element).textExcelColIndex.get(key);
                            // A cell with no column or a negative column is bound to column 0 and
                            // row 1, so it gets real data at once.
                            if (TextUtils.isEmpty(content) || Integer.valueOf(content) < 0) {
                                ((TableElement) _element).textExcelColIndex.put(key, String.valueOf(0));
                                ((TableElement) _element).textExcelRowIndex.put(key, String.valueOf(1));
                            }
                        }
                    }
                    // Without a source there is nothing to load, so the cell keeps its content.
                    if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                        changeDataExecl();
                    }
                } else {
                    _element.inputMode = 1;
                    if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                        tvFileName.setText(DrawArea.dragView.excelFileName);
                        llDataListing.setVisibility(View.VISIBLE);
                        llJumpPage.setVisibility(View.VISIBLE);
                        // A negative column means unbound; the element starts at column 0 of the
                        // first data row, and an existing binding is kept.
                        if (_element.dataSourceColIndex < 0) {
                            _element.dataSourceColIndex = 0;
                            _element.dataSourceRowIndex = 1;
                        }
                        changeData();
                    }
                }

            }
        });
        // Shows the step that the previous and next buttons use in manual mode.
        textViewdibian = (TextView) this.contentView.findViewById(R.id.text_x_dibian);
        jia_x_dibian = (ImageView) this.contentView.findViewById(R.id.jia_x_dibian);
        jian_x_dibian = (ImageView) this.contentView.findViewById(R.id.jian_x_dibian);
        // Lowers the step by 1, with a floor of 0.
        jian_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until the element is marked selected, which changeData and
                // changeDataExecl do.
                if(!_element.isselected){
                    return ;
                }
                if (_element.type == 5) {
                    // Each cell in callarray has its own step string; a missing one counts as 0,
                    // and the label ends up showing the last cell's value.
                    String[] ss = ((TableElement) _element).callarray.split("\\|");

                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].length() > 2) {
                            ss[i] = ss[i].replace("(", "");
                            ss[i] = ss[i].replace(")", "");
                            String content = ((TableElement) _element).textDdStep.get(ss[i]);
                            int newValue = 0;
                            if (!TextUtils.isEmpty(content)) {
                                newValue = Integer.valueOf(content);
                            }
                            newValue -= 1;
                            newValue = newValue < 0 ? 0 : newValue;
                            ((TableElement) _element).textDdStep.put(ss[i], String.valueOf(newValue));
                            textViewdibian.setText(String.valueOf(newValue));
                        }
                    }

                } else {
                    _element.ddStep--;
                    _element.ddStep = _element.ddStep > 0 ? _element.ddStep : 0;
                    textViewdibian.setText(String.valueOf(_element.ddStep));
                }
            }
        });
        // Raises the step by 1, per cell for a table element or on ddStep for other elements.
        jia_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!_element.isselected){
                    return ;
                }
                if (_element.type == 5) {
                    String[] ss = ((TableElement) _element).callarray.split("\\|");

                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].length() > 2) {
                            ss[i] = ss[i].replace("(", "");
                            ss[i] = ss[i].replace(")", "");

                            String content = ((TableElement) _element).textDdStep.get(ss[i]);
                            int newValue = 0;
                            if (!TextUtils.isEmpty(content)) {
                                newValue = Integer.valueOf(content);
                            }
                            newValue += 1;
                            newValue = newValue < 0 ? 0 : newValue;
                            ((TableElement) _element).textDdStep.put(ss[i], String.valueOf(newValue));
                            textViewdibian.setText(String.valueOf(newValue));
                        }
                    }


                } else {
                    _element.ddStep++;
                    textViewdibian.setText(String.valueOf(_element.ddStep));
                }
            }
        });
        // Opens an input dialog preloaded with the element's ddStep and writes the confirmed value
        // back to ddStep, for table elements too.
        textViewdibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagAttributeInputDialog tagAttributeInputDialog = new TagAttributeInputDialog(_context, _context.getString(R.string.recursive_variable), _context.getString(R.string.please_enter_variable), 2, _element.ddStep + "", 9, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String content) {
                        // An empty entry means a step of 0; any other entry is parsed with
                        // Integer.valueOf.
                        if (TextUtils.isEmpty(content)) {
                            _element.ddStep = 0;
                        } else {
                            _element.ddStep = Integer.valueOf(content);
                        }
                        textViewdibian.setText(String.valueOf(_element.ddStep));
                    }
                });
            }
        });



    }

    /**
     * Prepares the panel for a newly selected element: clears _element on every attribute panel of
     * the activity, updates the lock icon, then sets the mode buttons, sections and page label
     * from the element's mode and binding.
     */
    public void bindElement(Element element) {
        // These ten assignments leave no panel pointing at the previous element.
        _context._viewAttributes.labelAttr._element = null;
        _context._viewAttributes.qrCodeAttr._element = null;
        _context._viewAttributes.textAttributes._element = null;
        _context._viewAttributes.imageAttr._element = null;
        _context._viewAttributes.lineAttr._element = null;
        _context._viewAttributes.logoAttr._element = null;
        _context._viewAttributes.rectAttr._element = null;
        _context._viewAttributes.tableAttr._element = null;
        _context._viewAttributes.b1DAttr._element = null;
        _context._viewAttributes.timeAttr._element = null;
        //锁定显示
        if(element.isLock==0){
            // An isLock value of 0 shows the unlocked icon; any other value shows the locked icon.
            _context._drawArea.mLock.setImageResource(R.mipmap.not_locked_button);
        }else{
            _context._drawArea.mLock.setImageResource(R.mipmap.lock_object_button_n);
        }
        // Nothing more is needed when this panel already holds an element with the same entityId.
        if ((this._element != null && this._element.entityId.equals(element.entityId)))
            return;
        if ( !_isBindExcel) {

            return;
        }
        // Without spreadsheet data the element is forced into manual mode.
        if (DrawArea.dragView.lb.excelDataSource.size() <= 0) {
            element.inputMode = 0;
        }
        // The checked button decides the mode tag that the paging listeners read later.
        if (element.inputMode == 0) {
            radioGroupInputMode.check(R.id.radio3_btn1);
            rl_dibian.setVisibility(View.VISIBLE);
            llNow.setVisibility(View.VISIBLE);
            llFileName.setVisibility(View.GONE);
            llDataListing.setVisibility(View.GONE);
            llJumpPage.setVisibility(View.GONE);
        } else {
            radioGroupInputMode.check(R.id.radio3_btn3);
            rl_dibian.setVisibility(View.GONE);
            llNow.setVisibility(View.GONE);
            llFileName.setVisibility(View.VISIBLE);
        }
        textViewdibian.setText(String.valueOf(element.ddStep));
        tvDataListingName.setText(element.dataSourceColName);
        String selectedData = "";
        // The page label shows the stored row only when both row and column are bound; otherwise
        // it shows 1.
        if (element.dataSourceColIndex != -1 && element.dataSourceRowIndex != -1) {
            selectedData = String.valueOf(element.dataSourceRowIndex);
        } else {
            selectedData = "1";
        }
        // In manual mode with a positive step the label shows the content to be stepped. Otherwise
        // it shows "row/N", where N is the number of data rows, size minus 1.
        if (element.inputMode == 0 && element.ddStep > 0) {
            tv_datapages.setText(element._content);
        } else {
            tv_datapages.setText(selectedData + "/" + (DrawArea.dragView.lb.excelDataSource.size() - 1));
            // The rest rebinds content and runs only for spreadsheet mode with data loaded.
            if (element.inputMode < 1 || DrawArea.dragView.lb.excelDataSource.size() <= 0) {
                return;
            }
            //修改原本数据内容
            if(element.dataSourceRowIndex<0||element.dataSourceColIndex<0){
                return;
            }

            rl_dibian.setVisibility(View.GONE);
            llNow.setVisibility(View.GONE);
            llFileName.setVisibility(View.VISIBLE);
            // The rebind works on this panel's _element, so it stops when the panel has none.
            if (_element == null) {
                return;
            }
            // This resets _element, not the element argument, to column 0 of the first data row
            // before reloading it through changeData.
            _element.inputMode = 1;
            if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                tvFileName.setText(DrawArea.dragView.excelFileName);
                llDataListing.setVisibility(View.VISIBLE);
                llJumpPage.setVisibility(View.VISIBLE);
                _element.dataSourceRowIndex = 1;
                _element.dataSourceColIndex = 0;
                changeData();

            }

        }
    }

    /**
     * Loads the selected table cell's bound value into contentmap, reading its row, column and
     * mode strings from the per-cell maps. The refresh block runs only in TableAttr, but the
     * page-label lines at the end run for any subclass.
     */
    public void changeDataExecl() {
        if (this instanceof TableAttr) {
            String key = ((TableAttr) this).getSelectedPosition();
            String rowContent = ((TableElement) _element).textExcelRowIndex.get(key);
            String colContent = ((TableElement) _element).textExcelColIndex.get(key);
            String inputContent = ((TableElement) _element).textInputMode.get(key);
            // Defaults: row 1, column 0, manual mode. A stored value that is missing, zero or
            // negative falls back to its default, so row "3" with an empty column gives row 3 and
            // column 0.
            int rowIndex = 1;
            int nowContent = 0;
            int inputIndex = 0;
            if (!TextUtils.isEmpty(rowContent) && Integer.valueOf(rowContent) > 0) {
                rowIndex = Integer.valueOf(rowContent);
            }
            if (!TextUtils.isEmpty(colContent) && Integer.valueOf(colContent) > 0) {
                nowContent = Integer.valueOf(colContent);
            }
            if (!TextUtils.isEmpty(inputContent) && Integer.valueOf(inputContent) > 0) {
                inputIndex = Integer.valueOf(inputContent);
            }
            // The row must be inside the source and the column inside the header row, or the cell
            // is left unchanged.
            if (DrawArea.dragView.lb.excelDataSource.size() > 0) {
                List<String> data = DrawArea.dragView.lb.excelDataSource.get(0);
                if (rowIndex < DrawArea.dragView.lb.excelDataSource.size()) {
                    List<String> item = DrawArea.dragView.lb.excelDataSource.get(rowIndex);
                    if (nowContent >= 0 && nowContent < data.size()) {
                        String name = data.get(nowContent);
                        tvDataListingName.setText(name);
                        String childData = "";

                        // An empty data row puts the fixed digit string in the cell for mode 1 and
                        // an empty string otherwise. Because its childData stays "", the digit
                        // branch below writes nothing more and this value remains.
                        if (item.size() == 0) {
                            if (inputIndex == 1) {
                                ((TableElement) _element).contentmap.put(key, "12345678");
                            } else {
                                ((TableElement) _element).contentmap.put(key, "");
                            }
                        } else {
                            childData = item.size() > nowContent ? item.get(nowContent) : "";
                        }

                        // Matches digit-only strings and the empty string. Both branches store the
                        // cell's text, show it and record the column name under the key.
                        Pattern pattern = Pattern.compile("[0-9]*");
                        if (pattern.matcher(childData).matches()) {
                            if (item != null) {
                                if (nowContent < item.size()) {
                                    String content = item.get(nowContent);
                                    if (!TextUtils.isEmpty(content)) {
                                        ((TableElement) _element).contentmap.put(key, content);
                                    } else {
                                        ((TableElement) _element).contentmap.put(key, "");
                                    }
                                } else if (item.size() > 0) {
                                    ((TableElement) _element).contentmap.put(key, "");
                                }
                            } else {
                                ((TableElement) _element).contentmap.put(key, "");
                            }
                            textContent.setText(((TableElement) _element).contentmap.get(key));
                            ((TableElement) _element).textExcelSourceColName.put(key, name);
                        } else {

                            if (item != null) {
                                if (nowContent < item.size()) {
                                    String content = item.get(nowContent);
                                    if (content != "") {
                                        ((TableElement) _element).contentmap.put(key, content);
                                    } else {
                                        ((TableElement) _element).contentmap.put(key, "");
                                    }
                                } else {
                                    ((TableElement) _element).contentmap.put(key, "");
                                }
                            } else {
                                ((TableElement) _element).contentmap.put(key, "");
                            }
                            textContent.setText(((TableElement) _element).contentmap.get(key));
                            ((TableElement) _element).textExcelSourceColName.put(key, name);
                        }
                        // The element is rebuilt and the canvas redrawn only when a cell was
                        // resolved.
                        _element.init();
                        DrawArea.dragView.invalidate();
                        DrawArea.dragView.refreshImage();
                    }
                }
            }
        }
        // Runs even when the lookup above was skipped, and casts _element to TableElement. If the
        // key has no stored row, string concatenation makes the label read "null/N".
        String key = getSelectedPosition();
        String value = ((TableElement) _element).textExcelRowIndex.get(key);
        tv_datapages.setText(value + "/" + (DrawArea.dragView.lb.excelDataSource.size() - 1));
        // Marking the element selected lets the step buttons act on it and makes exceltext include
        // it.
        _element.isselected = true;
        DrawArea.dragView.sendNoitcs(_element);

    }

    /**
     * Loads the bound cell of the element's row and column into _content and redraws. Nothing
     * happens unless a source with at least one row is loaded.
     */
    public void changeData() {
        if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
            // An unbound row of -1 becomes the first data row.
            if (_element.dataSourceRowIndex < 0) {
                _element.dataSourceRowIndex = 1;
            }
            List<String> data = DrawArea.dragView.lb.excelDataSource.get(0);
            List<String> item = null;
            // A row past the end of the source leaves item null, which counts as a short row
            // below.
            if (_element.dataSourceRowIndex < DrawArea.dragView.lb.excelDataSource.size()) {
                item = DrawArea.dragView.lb.excelDataSource.get(_element.dataSourceRowIndex);
            }
            if (_element.dataSourceColIndex >= 0) {
                // The column must be a valid index into the header row; a negative column skips
                // the whole content update.
                String name = data.get(_element.dataSourceColIndex);
                tvDataListingName.setText(name);
                String childData = _context.getString(R.string.text);
                // A missing, short or empty row gives type 2 a fixed digit string and other types the
                // "text" string resource.
                boolean rowShort = item == null || item.size() == 0 || item.size() <= _element.dataSourceColIndex;
                if (rowShort) {
                    if (_element.type == 2) {
                        _element._content = "12345678";
                    } else {
                        _element._content = _context.getString(R.string.text);
                    }
                } else {
                    if (item.size() > _element.dataSourceColIndex)
                        childData = item.get(_element.dataSourceColIndex);
                    else
                        childData = _context.getString(R.string.text);
                }

                // One or more letters, digits, spaces or the characters + - / % $ _ . are
                // accepted, so "AB-12" matches while an empty cell or "#1" does not.
                Pattern pattern = Pattern.compile("^[A-Za-z0-9\\+\\-/\\%\\$\\_\\. ]+$");
                if (rowShort) {
                    textContent.setText(_element._content);
                    _element.dataSourceColName = name;
                } else if (pattern.matcher(childData).matches()) {

                    // A matching cell is copied as it is; the nested checks repeat what rowShort
                    // already ruled out.
                    if (item != null) {
                        if (_element.dataSourceColIndex < item.size()) {
                            String content = item.get(_element.dataSourceColIndex);
                            if (content != "") {
                                _element._content = content;
                            } else {
                                _element._content = "";
                            }
                        } else {
                            _element._content = "";
                        }
                    } else {
                        _element._content = "";
                    }
                    textContent.setText(_element._content);
                    _element.dataSourceColName = name;
                } else {

                    // For type 2 a non-matching cell shows a toast and keeps the previous content
                    // and column name.
                    if (_element.type == 2) {
                        Toast.makeText(_context, _context.getResources().getString(R.string.bzcywmgs), Toast.LENGTH_LONG).show();
                    } else {

                        if (item != null) {
                            if (_element.dataSourceColIndex < item.size()) {
                                String content = item.get(_element.dataSourceColIndex).toString();
                                if (content != "") {
                                    _element._content = content;
                                } else {
                                    _element._content = "";
                                }
                            } else {
                                _element._content = "";
                            }
                        } else {
                            _element._content = "";
                        }
                        textContent.setText(_element._content);
                        _element.dataSourceColName = name;
                    }

                }

                // Type 1 content changes size, so its extent along the text direction is estimated
                // from the character count.
                if (_element.type == 1) {
                    if (_element.rate == 0 || _element.rate == 180) {
                        // Width is characters × Global.fontSize[fontIndex] × 8 × scale; for
                        // example, 5 characters with a font entry of 3 at scale 1 gives 120.
                        _element.width = _element._content.length() * Global.fontSize[_element.fontIndex] * 8f * DrawArea.dragView.lb.scale;
                        // Clamps the width so the right edge stays 16 × scale inside the view.
                        if (_element.width + _element.left > DrawArea.dragView.getWidth() - 16f * DrawArea.dragView.lb.scale) {
                            _element.width = DrawArea.dragView.getWidth() - _element.left - 16f * DrawArea.dragView.lb.scale;
                        }
                    }

                    // For rotations of 90 or 270 the same estimate and clamp apply to height and
                    // the bottom edge.
                    if (_element.rate == 90 || _element.rate == 270) {
                        _element.height = _element._content.length() * Global.fontSize[_element.fontIndex] * 8f * DrawArea.dragView.lb.scale;
                        if (_element.height + _element.top > DrawArea.dragView.getHeight() - 16f * DrawArea.dragView.lb.scale) {
                            _element.height = DrawArea.dragView.getHeight() - _element.top - 16f * DrawArea.dragView.lb.scale;
                        }
                    }
                }

                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.refreshImage();
            }
            // The label reads "row/N" with N the number of data rows, even when the column was
            // unbound.
            tv_datapages.setText(_element.dataSourceRowIndex + "/" + (DrawArea.dragView.lb.excelDataSource.size() - 1));
            _element.isselected = true;
            DrawArea.dragView.sendNoitcs(_element);
            // Applies the same row to every other selected element in spreadsheet mode.
            exceltext(_element.dataSourceRowIndex);
        }
    }

    /**
     * Step value label, assigned in the constructor and updated by the step buttons and
     * bindElement.
     */
    public TextView textViewdibian;
    //更新监听
    public void updateListener(){
        llDataListing.setClickable(true);
        iv_begin.setClickable(true);
        previous.setClickable(true);
        next.setClickable(true);
        iv_shadowe.setClickable(true);
        int count = radioGroupInputMode.getChildCount();
        for (int i = 0; i < count; i++) {
            radioGroupInputMode.getChildAt(i).setClickable(true);
        }
        radioGroupInputMode.setClickable(true);
        jian_x_dibian.setClickable(true);
        jia_x_dibian.setClickable(true);
    }
    /**
     * Returns the key of the table's selected cell: the first callarray entry with parentheses
     * removed, or the second when the first is empty. For example, "(k)|(m)" gives "k" and "|(m)"
     * gives "m"; an empty callarray gives "".
     */
    String getSelectedPosition() {
        String key = "";
        // _element is cast to TableElement, so this is meant for table elements.
        if (TextUtils.isEmpty(((TableElement) _element).callarray)) {
            return key;
        }
        String[] ss = ((TableElement) _element).callarray.split("\\|");
        if (ss == null || ss.length <= 0) {
            return key;
        }
        if (!TextUtils.isEmpty(ss[0])) {
            ss[0] = ss[0].replace("(", "");
            key = ss[0].replace(")", "");
        } else {
            ss[1] = ss[1].replace("(", "");
            key = ss[1].replace(")", "");
        }
        return key;
    }

    /**
     * Checks the first mode button for manual mode and the second for any positive inputMode;
     * other element kinds and null are ignored.
     */
    public void radio(Element e) {
        if (e == null || !(e instanceof TextElement || e instanceof Barcode2dElement || e instanceof Barcode1dElement || e instanceof TableElement)) {
            return;
        }
        // Selection is by child position, so the group's first two children have to be the two
        // mode RadioButtons.
        View view =  radioGroupInputMode.getChildAt(e.inputMode>0?1:0);

        ((RadioButton)view).setChecked(true);


    }

    //跳页
    private void skip() {
        // Builds a dialog for jumping to a data row by number.
        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        final View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tv_1)).setText(_context.getResources().getString(R.string.yltz));
        ((TextView) view.findViewById(R.id.tv_2)).setText(_context.getResources().getString(R.string.qsrtzy));
        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        // The key listener set next overrides the input type, so only the digits 0 to 9 can be
        // typed.
        et_height.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_height.setSingleLine(true);
        et_height.setGravity(Gravity.TOP);
        et_height.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        android.os.Handler handler = new android.os.Handler();
        // Runs 300 ms later, after dialog.show() below, to focus the field, select its text and
        // open the soft keyboard.
        handler.postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                //打开输入法
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        ((TextView) view.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String height = et_height.getText().toString();
                long page;
                try {
                    page = Long.parseLong(height);
                } catch (NumberFormatException ex) {
                    // Empty input becomes 0, and digits too long for a long become Long.MAX_VALUE,
                    // so "99999999999999999999" lands in the too-large branch instead of throwing.
                    page = TextUtils.isEmpty(height) ? 0 : Long.MAX_VALUE;
                }
                // Page 0 or empty input shows the cannot-jump toast.
                if (page < 1) {
                    Toast.makeText(_context, "无法跳转到第" + height + "页", Toast.LENGTH_SHORT).show();
                } else if (page > DrawArea.dragView.lb.excelDataSource.size() - 1) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.cczdys), Toast.LENGTH_SHORT).show();
                } else {
                    // Past the checks, the page lies between 1 and the last data row, so
                    // Integer.valueOf below cannot overflow.
                    if (_element.type == 5) {
                        String key = getSelectedPosition();
                        ((TableElement) _element).textExcelRowIndex.put(key, height);
                        changeDataExecl();
                    } else {
                        // Leading zeros are dropped here, so "007" selects row 7, while the table
                        // branch stores the typed text as it is.
                        _element.dataSourceRowIndex = Integer.valueOf(height);
                        changeData();
                    }
                }
                // The dialog closes after every confirm, whether the jump was made or refused.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Pushes one row index to every element that is selected and in spreadsheet mode, including
     * the panel's own element.
     */
    private void exceltext(int position) {
        List<Element> listResults = DrawArea.dragView.lb.Elements;

        for (Element element : listResults) {

            // Elements in manual mode, or not selected, keep their content.
            if (element.isselected && element.inputMode >= 1) {
                setexceltext(position, element);
            }

        }
    }
    /**
     * Sets e's row and loads the matching cell into e's content, redrawing only when e has a
     * column bound.
     */
    private void setexceltext(int position, Element e) {


        // The row is stored before any range check, so an out-of-range row is kept while the
        // content falls back.
        e.dataSourceRowIndex = position;
        List<String> item = null;
        // A row at or past the end of the source leaves item null.
        if (position < DrawArea.dragView.lb.excelDataSource.size()) {
            item = DrawArea.dragView.lb.excelDataSource.get(position);

        }
        // An element without a bound column keeps its content and is not redrawn.
        if (e.dataSourceColIndex >= 0) {
            if (item != null) {
                if (e.dataSourceColIndex < item.size()) {
                    String content = item.get(e.dataSourceColIndex);
                    if (!TextUtils.isEmpty(content)) {
                        // When e is the panel's own type 2 element, it keeps the content that
                        // changeData set. When the cell is missing, e gets the fixed digit string.
                        if (e == _element && _element.type == 2) {
                            e._content = _element._content;
                        } else
                            e._content = content;
                    } else {
                        e._content = "";
                    }
                } else {
                    // A missing cell gives the fixed digit string when e is type 2, and an
                    // empty string otherwise.
                    if (e.type == 2) {

                        e._content = "12345678";
                    } else
                        e._content = "";
                }
            } else {
                // A row outside the source is handled like a missing cell: the fixed digit string
                // for type 2, empty text otherwise.
                if (e.type == 2) {
                    e._content = "12345678";
                } else
                    e._content = "";
            }
            // Each updated element is rebuilt and the canvas redrawn once per element.
            e.init();
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();
        }
    }
}
