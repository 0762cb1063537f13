/*
 * Shows the print settings for the label held in the shared static printLabelInfo and sends it to
 * the printer through Print.PintLabel. initViews fills in default density and speed, runs
 * dataSource to choose between a copy count and an Excel row range, and snapshots each element's
 * content. The print button checks that Bluetooth is on and a printer is connected, warns about
 * width or element overflow, and then calls printLabel. printLabel turns the field text into
 * zero-based indices in printPageList and passes printOffset so an interrupted job can resume.
 * Printer status callbacks update printOffset and can open a continue dialog that calls printLabel
 * again. The activity registers with EventBus in getLayoutResID and unregisters in onDestroy, and
 * Bluetooth status events reset the print state.
 */
package com.ixtavex.app.module.edit.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.feasycom.util.ToastUtil;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.dialog.DialogUtils3;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.PutyPrintCallback;
import com.ixtavex.app.module.edit.bean.RfidTidBean;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.ExcelUtil;
import com.ixtavex.app.uitls.LocationUtil;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.TableElement;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintActivity extends BaseActivity {
    /**
     * Shared label that this screen reads and changes in place, so density, speed, direction and
     * selection flags set here stay on the Label object after the activity closes.
     */
    public static Label printLabelInfo = new Label("", 100, 100);
    @BindView(R.id.tv_print)
    TextView tvPrint;

    @BindView(R.id.home_print)
    LinearLayout homePrint;
    @BindView(R.id.textN)
    TextView textN;
    @BindView(R.id.textD)
    EditText textD;
    @BindView(R.id.textS)
    TextView textS;
    @BindView(R.id.textX)
    EditText textX;
    @BindView(R.id.rg_printing_direction)
    RadioGroup rgPrintingDirection;
    @BindView(R.id.rg_save_tid)
    RadioGroup rgSaveTid;

    @BindView(R.id.et_select_paging)
    EditText etSelectPaging;
    @BindView(R.id.tv_n_tag)
    TextView tvNTag;
    @BindView(R.id.tv_s_tag)
    TextView tvSTag;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Holds the last value computed by setJiaNum or setJianNum.
     */
    private int num_n = 1;
    /**
     * True when an element takes its content from imported Excel rows. It makes printLabel read
     * the page-range field instead of the copy field, and it makes addPrintPageItem drop indices
     * past the last data row.
     */
    private boolean print_excel = false;

    /**
     * Snapshot of element content keyed by entityId and passed to PintLabel. Table elements (type
     * 5) get a new ArrayMap built from their cell map. Other elements store their _content value.
     */
    HashMap<String, Object> elementContentMap = new HashMap<>();
    /**
     * RFID records gathered from isGetLabelData callbacks during a job. printComplete writes them
     * to an .xls file and then clears the list.
     */
    ArrayList<RfidTidBean> rfidTidBeanList = new ArrayList<>();
    /**
     * Label count reported by the printer, used as the start offset when a job resumes. Completion
     * without suspension resets it to 0, and so do a disconnect and a cancel in the continue
     * dialog.
     */
    int printOffset = 0;

    @BindView(R.id.ll_selectPaging)
    LinearLayout llSelectPaging;
    @BindView(R.id.ll_NumberOfCopies)
    LinearLayout llNumberOfCopies;
    @BindView(R.id.ll_saveTid)
    LinearLayout llSaveTid;

    /**
     * Value of printLabelInfo.isMunSelect when the screen opened. initViews clears the shared
     * flag, and onBackPressed puts this value back.
     */
    int isMunSelect;

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.home_print;
    }

    @Override
    protected int getLayoutResID() {
        // EventBus registration here is paired with the unregister in onDestroy. Without it,
        // onGetResult would receive no Bluetooth status events.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().register(this);
        return R.layout.activity_print;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        // Gives the window a fixed width from the dimension resource and lets its height wrap the
        // content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) getResources().getDimension(R.dimen._357dp);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // Saves the multi-select flag and clears it on the shared label while this screen is open.
        isMunSelect = printLabelInfo.isMunSelect;
        printLabelInfo.isMunSelect = 0;
        // Runs first so the copy and page-range rows are shown or hidden before the fields below
        // are filled.
        dataSource();
        if (printLabelInfo != null) {
            _print = new Print(this);
            int printDirect = printLabelInfo.printInfo.PrintDirect;
            printLabelInfo.printInfo.PrintDirect = 0;
            printLabelInfo.printInfo.PrintDirect = printDirect;
            // Each element that was selected gets backselected set, and every element is then
            // deselected. This keeps a record of the earlier selection while the label prints with
            // nothing marked as selected.
            for (int i = 0; i < printLabelInfo.Elements.size(); i++) {
                if (printLabelInfo.Elements.get(i).isselected)
                    printLabelInfo.Elements.get(i).backselected = true;
                printLabelInfo.Elements.get(i).isselected = false;
            }

            // A density of zero or less counts as unset and becomes 6. Speed below gets the same
            // treatment with 3.
            if (printLabelInfo.printInfo.PrintDestiny <= 0) {
                printLabelInfo.printInfo.PrintDestiny = 6;
            }
            textN.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));

            if (printLabelInfo.printInfo.PrintSpeed <= 0) {
                printLabelInfo.printInfo.PrintSpeed = 3;
            }
            textS.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));

            // Both count fields start from the same printCopies value. printLabel passes textD to
            // the printer as D, and it parses textX into page indices when the label is not in
            // Excel mode.
            textD.setText(String.valueOf(printLabelInfo.printInfo.printCopies));
            textX.setText(String.valueOf(printLabelInfo.printInfo.printCopies));


        }
        int printDirect = printLabelInfo.printInfo.PrintDirect;
        // PrintDirect 0, 1 and 2 select the 0, 90 and 180 buttons. Any other value, including 3,
        // selects the 270 button.
        rgPrintingDirection.check(printDirect == 0 ? R.id.rb_printing_direction0 : printDirect == 1 ? R.id.rb_printing_direction90 : printDirect == 2 ? R.id.rb_printing_direction180 : R.id.rb_printing_direction270);
        rgPrintingDirection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes the chosen rotation back to the shared label as 0 to 3, the same scale
                // that isT32WideOverflow reads.
                switch (checkedId) {
                    case R.id.rb_printing_direction0:
                        printLabelInfo.printInfo.PrintDirect = 0;
                        break;
                    case R.id.rb_printing_direction90:
                        printLabelInfo.printInfo.PrintDirect = 1;
                        break;
                    case R.id.rb_printing_direction180:
                        printLabelInfo.printInfo.PrintDirect = 2;
                        break;
                    case R.id.rb_printing_direction270:
                        printLabelInfo.printInfo.PrintDirect = 3;
                        break;
                }
            }
        });

        // Takes the content snapshot after selection flags and settings have been adjusted.
        copyElementContentList(printLabelInfo.Elements);
    }

    /**
     * 复制文本数据
     */
    void copyElementContentList(List<Element> ElementList) {
        // Clearing first means a null or empty list leaves an empty map and no entries remain from
        // an earlier label. Table cells are copied into a new map, so later changes to the table's
        // own map do not alter the snapshot.
        elementContentMap.clear();
        if (ElementList != null && ElementList.size() > 0) {
            for (int i = 0; i < ElementList.size(); i++) {
                Element element = ElementList.get(i);
                if (element.type == 5) {
                    ArrayMap<String, String> map1 = new ArrayMap<>();
                    map1.putAll(((TableElement) element).contentmap);
                    elementContentMap.put(element.entityId, map1);
                } else {
                    elementContentMap.put(element.entityId, element._content);
                }
            }
        }
    }

    /**
     * Chooses the print mode by walking the elements in order. A table (type 5) with an Excel
     * source switches to page-range mode as soon as any cell's textInputMode is "1", and the
     * labeled break ends the whole walk. Otherwise a cell with a positive textDdStep shows the
     * copy row. A non-table element with an Excel source and inputMode >= 1 switches to page-range
     * mode and ends the walk. The default range excludes header row 0, so an Excel source of 11
     * rows gives "1-10".
     */
    void dataSource() {
        elements:
        for (Element element : printLabelInfo.Elements) {
            if (element.type == 5) {
                if (printLabelInfo.excelDataSource != null && printLabelInfo.excelDataSource.size() > 0) {
                    TableElement tableElement = (TableElement) element;
                    for (String key : tableElement.textInputMode.keySet()) {
                        if ("1".equals(tableElement.textInputMode.get(key))) {
                            llNumberOfCopies.setVisibility(View.GONE);
                            llSelectPaging.setVisibility(View.VISIBLE);
                            etSelectPaging.setText("1-" + (printLabelInfo.excelDataSource.size() - 1));
                            etSelectPaging.setHint("1-" + (printLabelInfo.excelDataSource.size() - 1));
                            print_excel = true;

                            break elements;
                        }
                    }
                    if (!print_excel) {
                        for (String key : tableElement.textDdStep.keySet()) {
                            // textDdStep values must be numeric strings, because Integer.valueOf
                            // throws NumberFormatException on anything else.
                            if (Integer.valueOf(tableElement.textDdStep.get(key)) > 0) {
                                llNumberOfCopies.setVisibility(View.VISIBLE);
                                llSelectPaging.setVisibility(View.GONE);
                                print_excel = false;
                                break;
                            }
                        }
                    }
                } else {
                    //动态步长设置了步长或者表格步长
                    TableElement tableElement = (TableElement) element;
                    for (String key : tableElement.textDdStep.keySet()) {
                        if (Integer.valueOf(tableElement.textDdStep.get(key)) > 0) {
                            llNumberOfCopies.setVisibility(View.VISIBLE);
                            llSelectPaging.setVisibility(View.GONE);
                            print_excel = false;
                            break;
                        }
                    }
                }
            } else {
                if (printLabelInfo.excelDataSource != null && printLabelInfo.excelDataSource.size() > 0) {
                    if (element.inputMode >= 1) {
                        llNumberOfCopies.setVisibility(View.GONE);
                        llSelectPaging.setVisibility(View.VISIBLE);
                        etSelectPaging.setText("1-" + (printLabelInfo.excelDataSource.size() - 1));
                        etSelectPaging.setHint("1-" + (printLabelInfo.excelDataSource.size() - 1));
                        print_excel = true;
                        break;
                    } else {
                        // In Excel mode a plain element with a positive step only shows the copy
                        // row, and the walk goes on, so a later Excel-bound element can still
                        // switch to page-range mode.
                        if (!print_excel && element.inputMode == 0 && element.ddStep > 0) {
                            llNumberOfCopies.setVisibility(View.VISIBLE);
                            llSelectPaging.setVisibility(View.GONE);
                            print_excel = false;
                        }
                    }
                } else {
                    // Without Excel data, the first element with a positive step shows the copy
                    // row and ends the walk.
                    if (element.ddStep > 0) {
                        llNumberOfCopies.setVisibility(View.VISIBLE);
                        llSelectPaging.setVisibility(View.GONE);
                        print_excel = false;
                        break;
                    }
                }
            }
        }
        // RFID labels override the choice made above. Data mode 0 with no Excel-bound element
        // keeps copy mode, and the copy row is shown only when rfidDataStep is positive. Any other
        // case switches to page-range mode, which reads excelDataSource.size(), so that list must
        // be set. The save-TID option is shown for every RFID mode of 1 or more.
        if (printLabelInfo.rfidMode >= 1) {
            //如果是导入动态步长 或者可以修改 以及没有表格和文本设置动态步长才显示打印份数
            if (printLabelInfo.rfidDataMode == 0 && !print_excel) {
                if (printLabelInfo.rfidDataStep > 0) {
                    llNumberOfCopies.setVisibility(View.VISIBLE);
                }
                llSelectPaging.setVisibility(View.GONE);
                print_excel = false;
            } else {
                llNumberOfCopies.setVisibility(View.GONE);
                llSelectPaging.setVisibility(View.VISIBLE);
                etSelectPaging.setText("1-" + (printLabelInfo.excelDataSource.size() - 1));
                etSelectPaging.setHint("1-" + (printLabelInfo.excelDataSource.size() - 1));
                print_excel = true;
            }
            llSaveTid.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetResult(EventMessage eventMessage) {
        // When connected, dismisses the connecting dialog opened in onActivityResult. When
        // disconnected, cancels any running job and sets printOffset to 0, so the next print
        // starts from the first label. isCancel is cleared in both cases.
        if (eventMessage.type == EventMessage.BLUETOOTH_STATUS_CHANGE) {//蓝牙连接连接状态改变
            if (StaticVariable.isConnected) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {
                if (_print != null)
                    _print.cancelPrinting();
                printOffset = 0;
            }
            isCancel = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the printer name when the screen returns, for example after the printer
        // picker.
        String bluetoothName = SharePreUtil.getBluetoothName();
        if (!TextUtils.isEmpty(bluetoothName)) {
            tvPrint.setText(bluetoothName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the connecting dialog is dismissed here. The print progress dialog is held
        // separately in the dialog field.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Created in initViews. printLabel, the cancel button and the disconnect handler all use it to
     * start or stop jobs.
     */
    Print _print;

    /**
     * Builds and starts a job. D is the copy field, and density N and speed S are lowered by one
     * before they are passed, so a density shown as 6 is sent as 5. Empty count fields are reset
     * to "1". The page list comes from the range field in Excel mode and from the copy field
     * otherwise, and an empty Excel list stops with a format error toast. printOffset is passed so
     * a call from the continue dialog resumes where the printer stopped.
     */
    void printLabel() {
        String d = textD.getText().toString();

        if (TextUtils.isEmpty(d)) {
            textD.setText("1");
            d = "1";
        }
        // Integer.parseInt throws on non-numeric text. textN and textS only ever receive numbers
        // from this class.
        int D = Integer.parseInt(d);
        int N = Integer.parseInt(textN.getText().toString()) - 1;
        int S = Integer.parseInt(textS.getText().toString()) - 1;
        String x = textX.getText().toString();
        if (TextUtils.isEmpty(x)) {
            textX.setText("1");
            x = "1";


        }
        String select_paging = etSelectPaging.getText().toString();
        if (TextUtils.isEmpty(select_paging)) {
            etSelectPaging.setText("1");
            select_paging = "1";
        }

        if (print_excel) {
            getPrintContentSubscript(select_paging);
            if (printPageList == null || printPageList.size() <= 0) {
                ToastUtils.show(this, getString(R.string.paging_format_error));
                return;
            }
        } else {
            // In copy mode a plain number in textX becomes a count, so "3" gives indices [0,1,2].
            getPrintContentSubscript(x);
        }

        dialog = new NewProgressDialog(this, getResources().getString(R.string.prin), 4);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The cancel button stops the job and sets isCancel. The flag is read when printLabel next
        // passes it to PintLabel, and a Bluetooth status event or the end of printLabel clears it.
        dialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_print != null)
                    _print.cancelPrinting();
                if (dialog != null)
                    dialog.dismiss();
                isCancel = true;
            }
        });


        // The printer gets its own copy of the indices, so rebuilding printPageList on a later
        // call does not change the list a running job is using.
        ArrayList<Integer> copyPrintPageList = new ArrayList<>();
        copyPrintPageList.addAll(printPageList);
        //清除
        rfidTidBeanList.clear();
        String bluetoothName1 = SharePreUtil.getBluetoothName();
        if (!TextUtils.isEmpty(bluetoothName1)) {
            String toUpperCase = bluetoothName1.toUpperCase();
            // Only printers whose upper-cased name starts with one of the listed prefixes get a
            // fresh content snapshot before each job. All others use the snapshot taken in
            // initViews.
            if (!toUpperCase.startsWith("PT-80DC") && !toUpperCase.startsWith("T32")
                    && !toUpperCase.startsWith("KT") && !toUpperCase.startsWith("FSC")
                    && !toUpperCase.startsWith("T6000AC") && !toUpperCase.startsWith("PT-86DC")) {
            } else {
                copyElementContentList(printLabelInfo.Elements);
            }
        }
        // Only a positive offset is passed, so a reset or missing count starts from the first
        // label.
        _print.PintLabel(printOffset > 0 ? printOffset : 0, printLabelInfo, elementContentMap, copyPrintPageList,
                D, N, S, isCancel, dialog, new PutyPrintCallback() {
                    @Override
                    public void printComplete(boolean isSuspend) {
                        // A suspended job keeps its offset for a later resume. A finished job sets
                        // it back to 0.
                        if (!isSuspend) {
                            printOffset = 0;
                        }


                        // For RFID mode 1 with one of the two listed name prefixes and the first
                        // save option checked, the records collected during the job go into a new
                        // .xls file, and the list is then cleared for the next job.
                        if (printLabelInfo.rfidMode == 1) {
                            String bluetoothName = SharePreUtil.getBluetoothName();
                            if (!TextUtils.isEmpty(bluetoothName)) {
                                String toUpperCase = bluetoothName.toUpperCase();
                                if (toUpperCase.startsWith("PT-60DC") ||
                                        toUpperCase.startsWith("PT-68DC")) {
                                    //保存tid
                                    if (rgSaveTid.getCheckedRadioButtonId() == R.id.rb_save_tid0) {
                                        // The file name is the current local time with an .xls
                                        // suffix, so it contains spaces and colons.
                                        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                        String fileName = format + ".xls";
                                        ExcelUtil.initExcel(fileName, RfidTidBean.excelColumnNames);
                                        ExcelUtil.writeObjListToExcel(rfidTidBeanList, fileName, getActivity());
                                        rfidTidBeanList.clear();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPrintPallback(PrintStatus printStatus) {
                        // The printer's count is stored before the liveness check, so the resume
                        // offset stays current even after the screen has gone.
                        printOffset = printStatus.currentPrintingNumber;
                        if (!isActivitySurvival) {
                            return;
                        }
                        Log.i("TAG", "当前打印到第几张" + printOffset);

                        // A non-zero printType is an error code. Each known code maps to its own
                        // string resource and any other code maps to the unknown-error text. The
                        // job is cancelled and the offset is left as reported.
                        if (printStatus.printType != 0) {
                            String message;
                            switch (printStatus.printType) {
                                case 1:
                                    message = getString(R.string.parameter_error);
                                    break;
                                case 2:
                                    message = getString(R.string.time_out);
                                    break;
                                case 3:
                                    message = getString(R.string.not_support);
                                    break;
                                case 17:
                                    message = getString(R.string.no_label);
                                    break;
                                case 18:
                                    message = getString(R.string.wrong_password);
                                    break;
                                case 19:
                                    message = getString(R.string.read_failed);
                                    break;
                                case 20:
                                    message = getString(R.string.write_failed);
                                    break;
                                case 21:
                                    message = getString(R.string.lock_failed);
                                    break;
                                case 22:
                                    message = getString(R.string.kill_failed);
                                    break;
                                default:
                                    message = getString(R.string.unknown_mistake);
                                    break;
                            }
                            ToastUtils.show(getActivity(), message);
                            _print.cancelPrinting();
                        } else if (printStatus.isSuspend) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.suspend), onClickListener);
                        } else if (printStatus.isPaper) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.missing_paper), onClickListener);
                        } else if (printStatus.isMovementType) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.movement_anomaly), onClickListener);
                        } else if (printStatus.isPrintHeadType) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.print_head_on), onClickListener);
                        } else if (printStatus.isToTheAntennaFailure) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.to_rfid_antenna), onClickListener);
                        } else if (printStatus.isWriteFailure) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.write_rfid_data_failed), onClickListener);
                        } else if (printStatus.isGetLabelData) {
                            //最近一次获取的RFID常规信息
                            RfidTidBean rfidTidBean = new RfidTidBean();
                            // Record branch: unlike the branches around it, this does not stop the
                            // job and only stores one RFID read with a timestamp.
                            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            rfidTidBean.setTime(format);
                            rfidTidBean.setSerialNumber(printStatus.labelUID);
                            rfidTidBean.setRecord(printStatus.rfidContent);
                            rfidTidBean.setAtqa(printStatus.labelType);
                            int size = 0;
                            // Size is the UTF-8 byte length, not the character count, so "é"
                            // counts as 2. Empty or null content leaves it at 0.
                            if (!TextUtils.isEmpty(printStatus.rfidContent)) {
                                try {
                                    size = printStatus.rfidContent.getBytes("UTF-8").length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            rfidTidBean.setSize("" + size);
                            rfidTidBeanList.add(rfidTidBean);
                        } else if (printStatus.isNoGapDetected) {//等待对齐回调
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.no_gap_detected), onClickListener);
                        } else if (printStatus.isUpperCoverOpen) {
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.open_the_cover), onClickListener);
                        } else if (printStatus.isPrintHeadOverheating) {//打印头过热
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.the_print_head_is_too_hot), onClickListener);
                        } else if (printStatus.isUnrecognizedCarbonTape) {//识别不了碳带
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.ribbon_is_not_recognizable), onClickListener);
                        } else if (printStatus.isOutOfCarbonTape) {//耗尽碳带
                            printOffset--;
                            _print.cancelPrinting();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.ribbon_exhausted), onClickListener);
                        }
                        // Checked apart from the chain above, so the overflow toast can appear
                        // alongside any other branch.
                        if (printStatus.isRFIDOverflow) {
                            ToastUtil.show(getActivity(), getString(R.string.rfid_data_overflow));
                        }
                    }
                });
        // Runs right after PintLabel is called, so printOffset is cleared for the new job and only
        // counts from later callbacks carry into a resume.
        isCancel = false;
        printOffset = 0;

        // Reports the print action to the server after each job starts, including a job resumed
        // from the continue dialog.
        location();
    }

    void location() {
        String userId = SharePreUtil.getUserId();
        String userName = SharePreUtil.getUserName();
        // Nothing is sent unless both a user id and a user name are stored.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("method", "useraction.upload");
        map.put("model", SharePreUtil.getBluetoothName());
        map.put("clientType", "1");
        map.put("userAction", "打印标签");
        map.put("locale", "");
        map.put("user_id", SharePreUtil.getUserId());//用户id
        // The phone's own Bluetooth name from secure settings, which is different from the printer
        // name stored in SharePreUtil.
        String bluetoothName = Settings.Secure.getString(getContentResolver(),
                "bluetooth_name");
        map.put("mobileModel", bluetoothName);
        map.put("phoneNumber",userName);
        // Number of page indices in this job. In copy mode this is the copy count, for example 3
        // for "3".
        map.put("printingNumber", "" + printPageList.size());
        map.put("printingSpecifications", printLabelInfo.Width + "*" + printLabelInfo.Height);
        // Template id is sent only for labels whose LabelId does not start with that prefix, and
        // LabelId must not be null.
        if (!printLabelInfo.LabelId.startsWith("new_puty")) {
            map.put("templateId", printLabelInfo.LabelId);
        }
        // The same report is posted whether or not a location is found, and coordinates are added
        // only on success.
        LocationUtil.getCurrentLocation(PrintActivity.this, new LocationUtil.LocationCallBack() {
            @Override
            public void onSuccess(Location location) {
                //获取位置信息
                //经度
                map.put("longitude", "" + location.getLongitude());
                //纬度
                map.put("latitude", "" + location.getLatitude());
                HttpUtil.post(PrintActivity.this, map, "", null);
            }

            @Override
            public void onFail(String msg) {
                HttpUtil.post(PrintActivity.this, map, "", null);
            }
        });
    }

    /**
     * Cancel flag that printLabel passes to PintLabel. The progress dialog's cancel button sets
     * it, and status events and each printLabel call clear it.
     */
    boolean isCancel = false;


    /**
     * Progress dialog for the current job, replaced on every printLabel call.
     */
    NewProgressDialog dialog;

    /**
     * Shared by every interruption dialog. Continue calls printLabel again with the stepped-back
     * printOffset, and cancel sets the offset to 0 so the next job starts from the beginning.
     */
    DialogUtils3.OnClickListener onClickListener = new DialogUtils3.OnClickListener() {
        @Override
        public void onClickListener() {
            printLabel();
        }

        @Override
        public void onClickCancelListener() {
            printOffset = 0;
        }
    };


    /**
     * Parses the page text into zero-based indices in printPageList. Comma lists and ranges are
     * inclusive and one-based, so "2-5,8" gives [1,2,3,4,7] and "5-2" is swapped to the same range
     * as "2-5". Parts that start with "-" are skipped, and so is "3-", because it splits into one
     * piece. Numbers below 1 become index 0. Any non-numeric piece throws NumberFormatException.
     */
    void getPrintContentSubscript(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "1";
        }
        printPageList.clear();
        if (s.contains(",") || s.contains("-")) {
            String[] splitDouHao = s.split(",");
            for (int i = 0; i < splitDouHao.length; i++) {
                if (TextUtils.isEmpty(splitDouHao[i])) {
                    continue;
                }
                if (splitDouHao[i].contains("-")) {
                    if (splitDouHao[i].indexOf("-") == 0) {
                        continue;
                    }
                    String[] splitXinXian = splitDouHao[i].split("-");
                    if (splitXinXian.length == 2) {
                        Integer start = Integer.valueOf(splitXinXian[0]);
                        Integer end = Integer.valueOf(splitXinXian[1]);
                        if (start > end) {
                            Integer temp = start;
                            start = end;
                            end = temp;
                        }
                        //例如：2-5转换为1,2,3,4为打印内容下标
                        for (int j = Math.max(start - 1, 0); j < end; j++) {
                            addPrintPageItem(j);
                        }
                    }
                } else {
                    //单独的内容添加到打印列表
                    addPrintPageItem(Math.max(Integer.valueOf(splitDouHao[i]) - 1, 0));
                }
            }
        } else {
            // A plain number means one Excel row or a copy count. In Excel mode "3" gives [2] and
            // "0" gives [0]. In copy mode "3" gives [0,1,2].
            int total_page = Integer.valueOf(s);

            if (printPageList.size() <= 0) {
                if (print_excel) {
                    if (total_page - 1 < 0) {
                        addPrintPageItem(0);
                    } else {
                        addPrintPageItem(total_page - 1);
                    }
                } else {
                    for (int i = 0; i < total_page; i++) {
                        addPrintPageItem(i);
                    }
                }
            }
        }
    }

    /**
     * Zero-based indices for the current job, rebuilt by getPrintContentSubscript on every
     * printLabel call and read by location for the count.
     */
    List<Integer> printPageList = new ArrayList<>();// 保存需要打印的下标

    /**
     * In Excel mode index i prints data row i + 1 (row 0 is the header), so indices past the last
     * data row (excelDataSource.size() - 2) are dropped.
     * Duplicates are skipped and first-seen order is kept, so "1,1,3" gives [0,2].
     */
    void addPrintPageItem(Integer index) {
        if (print_excel && index >= printLabelInfo.excelDataSource.size() - 1) {
            return;
        }
        // Linear scan with equals, because the list holds Integer objects and == would compare
        // references for values outside the small-integer cache.
        boolean isAdd = false;
        for (int i = 0; i < printPageList.size(); i++) {
            if (printPageList.get(i).equals(index)) {
                isAdd = true;
            }
        }
        if (!isAdd) {
            printPageList.add(index);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.rl_name, R.id.jia_n, R.id.jian_n, R.id.jian_d, R.id.jia_d, R.id.jia_s, R.id.jian_s, R.id.jian_x, R.id.jia_x, R.id.printLabel, R.id.ll_tid_file})
    public void onViewClicked(View view) {
        // The plus and minus buttons for copies and range use setJiaNum and setJianNum. Density
        // and speed use limits for the connected printer model.
        switch (view.getId()) {
            case R.id.ll_tid_file:
                startActivity(new Intent(getActivity(), TidExcelListActivity.class));
                break;
            case R.id.rl_name:
                Intent intent = new Intent(this, MyPrinterActivity.class);
                intent.putExtra("requestType", 1);
                startActivityForResult(intent, 222);
                break;
            case R.id.jia_x:
                setJiaNum(textX);
                break;
            case R.id.jia_d:
                setJiaNum(textD);
                break;
            case R.id.jian_d:
                setJianNum(textD);
                break;
            case R.id.jian_x:
                setJianNum(textX);
                break;
            case R.id.jia_n:
                // Raises density by one and caps it at the model's maximum. With a maximum of 15,
                // a value of 15 becomes 16 and is clamped back to 15. The warning tag is hidden
                // once the value is positive.
                int maxConcentration = StaticVariable.getModelBase(SharePreUtil.getBluetoothName()).getMaxConcentration();
                printLabelInfo.printInfo.PrintDestiny = ++printLabelInfo.printInfo.PrintDestiny;
                printLabelInfo.printInfo.PrintDestiny = printLabelInfo.printInfo.PrintDestiny < maxConcentration ? printLabelInfo.printInfo.PrintDestiny : maxConcentration;
                textN.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
                if (printLabelInfo.printInfo.PrintDestiny > 0) {
                    tvNTag.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.jia_s:
                int maxSpeed = StaticVariable.getModelBase(SharePreUtil.getBluetoothName()).getMaxSpeed();
                printLabelInfo.printInfo.PrintSpeed = ++printLabelInfo.printInfo.PrintSpeed;
                printLabelInfo.printInfo.PrintSpeed = printLabelInfo.printInfo.PrintSpeed < maxSpeed ? printLabelInfo.printInfo.PrintSpeed : maxSpeed;
                textS.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
                if (printLabelInfo.printInfo.PrintSpeed > 0) {
                    tvSTag.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.jian_n:
                // Lowers density by one without going below the model's minimum. The warning tag
                // is shown when the result is zero or less.
                int minConcentration = StaticVariable.getModelBase(SharePreUtil.getBluetoothName()).getMinConcentration();
                printLabelInfo.printInfo.PrintDestiny = --printLabelInfo.printInfo.PrintDestiny;
                printLabelInfo.printInfo.PrintDestiny = printLabelInfo.printInfo.PrintDestiny > minConcentration ? printLabelInfo.printInfo.PrintDestiny : minConcentration;
                textN.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
                if (printLabelInfo.printInfo.PrintDestiny <= 0) {
                    tvNTag.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.jian_s:
                int minSpeed = StaticVariable.getModelBase(SharePreUtil.getBluetoothName()).getMinSpeed();
                printLabelInfo.printInfo.PrintSpeed = --printLabelInfo.printInfo.PrintSpeed;
                printLabelInfo.printInfo.PrintSpeed = printLabelInfo.printInfo.PrintSpeed > minSpeed ? printLabelInfo.printInfo.PrintSpeed : minSpeed;
                textS.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
                if (printLabelInfo.printInfo.PrintSpeed <= 0) {
                    tvSTag.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.printLabel:
                // If Bluetooth is off, the code asks the system to enable it and returns, so the
                // user must tap print again. A stored printer name and address are required, and
                // so is a live connection. After that the width and range checks can each ask for
                // confirmation before printLabel runs.
                if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent1, 1);
                    return;
                }
                String bluetoothName = SharePreUtil.getBluetoothName();
                if (TextUtils.isEmpty(SharePreUtil.getBluetoothAdress()) || TextUtils.isEmpty(bluetoothName)) {
                    ToastUtils.show(this, getString(R.string.main_printer));
                    return;
                }
                if (!StaticVariable.isConnected) {
                    ToastUtils.show(getActivity(), getString(R.string.main_printer));
                    return;
                }

                boolean t32WideOverflow = isT32WideOverflow(bluetoothName);
                if (t32WideOverflow) {
                    // Confirming the width warning continues to the range check, so the user can
                    // still print.
                    new DialogUtils3(getActivity(), "", "", getString(R.string.wide_overflow), new DialogUtils3.OnClickListener() {
                        @Override
                        public void onClickListener() {
                            contentOverflow();
                        }
                    });
                } else {
                    contentOverflow();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * The prefix check is case-sensitive, unlike the upper-cased checks in printLabel. For
     * rotations 1 and 3 the label's Height becomes its printed width. Width 300 and Height 200 at
     * rotation 1 gives 200, which does not exceed 256, so no warning is shown.
     */
    boolean isT32WideOverflow(String bluetoothName) {
        if (bluetoothName.startsWith("T32") || bluetoothName.startsWith("KT")) {
            float labelWidth = printLabelInfo.Width;
            //90打印/或者270打印
            if (printLabelInfo.printInfo.PrintDirect == 1 || printLabelInfo.printInfo.PrintDirect == 3) {
                labelWidth = printLabelInfo.Height;
            }
            if (labelWidth > 256) {
                return true;
            }
        }
        return false;
    }

    void contentOverflow() {
        // Confirming the out-of-range warning prints anyway, and without any overflow the job
        // starts directly.
        if (isOutLabelRange(printLabelInfo)) {
            new DialogUtils3(getActivity(), "", "", getString(R.string.out_label_range),
                    new DialogUtils3.OnClickListener() {
                        @Override
                        public void onClickListener() {
                            printLabel();
                        }
                    });
        } else {
            printLabel();
        }
    }

    /**
     * Any element with a negative top or left is out of range. Otherwise each far edge, divided by
     * 8 and by label.scale, is compared with the label size times scalingRatio. With scale 1,
     * ratio 1 and Width 100, an element at left 720 with width 80 gives 100 and fits, while width
     * 88 gives 101 and is out.
     */
    boolean isOutLabelRange(Label label) {
        if (label.Elements != null && label.Elements.size() > 0) {
            for (int i = 0; i < label.Elements.size(); i++) {
                Element element = label.Elements.get(i);
                if (element.top < 0 || element.left < 0) {
                    return true;
                }
                if ((element.left + element.width) / 8 / label.scale > label.Width * label.scalingRatio) {
                    return true;
                }
                if ((element.top + element.height) / 8 / label.scale > label.Height * label.scalingRatio) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lowers the number by one but not below 1, so "2" becomes "1" and "1" stays. An empty field
     * becomes "1" first, a value of zero or less is left unchanged, and non-numeric text throws.
     */
    private void setJianNum(TextView textView) {
        if (TextUtils.isEmpty(textView.getText().toString())) {
            textView.setText("1");
        }
        if (Integer.parseInt(textView.getText().toString()) > 0) {
            if (Integer.parseInt(textView.getText().toString()) == 1) {
                num_n = 1;
            } else {
                num_n = Integer.parseInt(textView.getText().toString());
                num_n = num_n - 1;
                textView.setText(num_n + "");
                if (Integer.parseInt(textView.getText().toString()) <= 0) {
                    textView.setText("1");
                    num_n = 1;
                }
            }
        } else {
            num_n = 1;
        }
    }

    /**
     * Raises the number by one, so "1" becomes "2" and "5" becomes "6". An empty field counts as
     * "1", and zero or a negative value jumps to "2".
     */
    private void setJiaNum(TextView textView) {
        if (TextUtils.isEmpty(textView.getText().toString())) {
            textView.setText("1");
        }
        if (Integer.parseInt(textView.getText().toString()) > 0) {
            if (Integer.parseInt(textView.getText().toString()) == 1) {
                num_n = 1 + 1;
            } else {
                num_n = Integer.parseInt(textView.getText().toString());
                num_n = num_n + 1;
            }
            textView.setText(num_n + "");
        } else {
            num_n = 1 + 1;
            textView.setText(num_n + "");
        }
    }

    /**
     * Connecting dialog opened when the printer is switched. onGetResult dismisses it at the next
     * status event that finds a connection, and onStop dismisses it too.
     */
    private NewProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Puts back the multi-select flag that initViews cleared.
        printLabelInfo.isMunSelect = isMunSelect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 222 with result 333 is the printer picker returning a device. The old connection
        // is closed, the flags are cleared, and the new name and address are stored before
        // connectBluetooth runs. Because isConnected is already false, connectBluetooth's
        // same-address shortcut does not skip the connect.
        if (requestCode == 222 && resultCode == 333) {
            String deviceName = data.getStringExtra("name");
            String deviceAdress = data.getStringExtra("adress");
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAdress)) {
                // 改变打印机
                progressDialog = new NewProgressDialog(getActivity(), getString(R.string.connection));
                progressDialog.show();
                PrinterInstance.getInstance().closeConnection();
                StaticVariable.isReconnect = false;
                StaticVariable.isConnected = false;
                SharePreUtil.setBluetoothName(deviceName);
                SharePreUtil.setBluetoothAdress(deviceAdress);
                connectBluetooth(deviceAdress);

                tvPrint.setText(deviceName);

                //设置浓度和速度
                printLabelInfo.printInfo.PrintDestiny = StaticVariable.getModelBase(SharePreUtil.getBluetoothName())
                        .getDefaultConcentration();
                textN.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
                printLabelInfo.printInfo.PrintSpeed = StaticVariable.getModelBase(SharePreUtil.getBluetoothName())
                        .getDefaultSpeed();
                textS.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Does nothing for an empty address, or when the address matches the stored one and a
     * connection is already up. Otherwise it closes the current connection, clears both flags, and
     * connects 300 ms later on a Handler tied to the calling thread's looper. onGetResult handles
     * the result when the next Bluetooth status event arrives.
     */
    public void connectBluetooth(String bluetoothAddress) {
        if (TextUtils.isEmpty(bluetoothAddress)) {
            return;
        } else if (bluetoothAddress.equals(SharePreUtil.getBluetoothAdress()) && StaticVariable.isConnected) {
            return;
        }
        PrinterInstance.getInstance().closeConnection();
        StaticVariable.isConnected = false;
        StaticVariable.isReconnect = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrinterInstance.getInstance().connect(bluetoothAddress);

            }
        }, 300);
    }
}
