/*
 * Runs a print job on a background thread. It checks the saved Bluetooth name and may feed paper
 * when resuming at an offset. For T32 or T6000 names, when isChangeLabel finds no stepped or
 * non-zero-input-mode element, it sends one bitmap with a copy count. Otherwise, for each data row
 * it rewrites element contents, renders a new bitmap and sends every copy separately. Row contents
 * come from initializationElementData (a reset from the caller's content map), then serial steps
 * that add step times row index to trailing digits, then datasource row index + 1. sendPrintData
 * chooses the SDK call by name prefix and posts progress to refreshUI. stopPrint, set by cancel or
 * by dialog dismissal, ends the loop between copies.
 */
package com.ixtavex.app.printer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.PutyPrintCallback;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.FormatUtil;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.TableElement;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.PrintCallback;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintHelper {

    PutyPrintCallback putyPrintCallback;
    List<Integer> dataPages;
    Context _context;
    NewProgressDialog _dialog;
    /**
     * Static, so only the last started thread is referenced; older threads keep running until they
     * return.
     */
    static Thread printThread;
    Label _lb;
    /**
     * Loaded once per helper on the print thread, scaled to the label size in 8-per-mm units, and
     * passed only to the PT-60DC call.
     */
    Bitmap errorLabelBitmap;
    static Dialog errorDialog;
    Bitmap mBitmap;
    /**
     * Set by Print.cancelPrinting and by dialog dismissal, and checked by printExcute before each
     * copy. The print thread resets it to false when it starts sending.
     */
    boolean stopPrint = false;
    /**
     * des and speed go to the SDK unchanged for PT-80DC, PT-60DC, PT-68DC and the default branch,
     * but plus one for the PRINT/T32/KT/FSC and T6000AC calls.
     */
    int des = 0;
    int speed = 0;
    private int mCount;
    /**
     * currentSeq and totalPrintCount are static progress counters shared by every helper; each
     * print path resets them before sending.
     */
    static int currentSeq = 1;
    static int totalPrintCount = 1;
    PrintCallback callback;


    /**
     * Created with no Looper argument, so it binds to the thread that constructs the helper, which
     * must have a Looper. Messages from the print thread set the dialog text to the string
     * resource followed by c/t, for example 3/12.
     */
    Handler refreshUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String message = _context.getResources().getString(R.string.zzdy) + data.getInt("c")
                    + "/" + data.getInt("t");
            _dialog.getMessageView().setText(message);
        }
    };

    /**
     * Number of copies already printed. printExcute skips that many copies, and PrintBitmap uses
     * it to decide on a paper feed.
     */
    int printOffset = 0;
    /**
     * Maps an element's entityId to its stored content: a String for ordinary elements, a
     * String-to-String map for tables. It is used to reset elements before each row.
     */
    HashMap<String, Object> elementContentMap;

    public PrintHelper(Context context, NewProgressDialog dialog, Label lb, HashMap<String, Object> contentMap) {
        this.elementContentMap = contentMap;
        _lb = lb;
        _dialog = dialog;
        // Any dismissal, including those done by printComplete and printExcuteT32AndT6000, sets
        // stopPrint and clears the static errorDialog.
        _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopPrint = true;
                errorDialog = null;
            }
        });
        _context = context;
    }

    public void PrintBitmap(int printOffset, List<Integer> dataPages, int count, int desinty, int speed, List<List<String>> datasource, boolean isPrinted, PutyPrintCallback putyPrintCallback) {
        this.putyPrintCallback = putyPrintCallback;
        mCount = count;
        // A count of 0 or below is treated as one copy per row.
        if (count <= 0) {
            count = 1;
        }
        mCount = count;
        this.des = desinty;
        this.speed = speed;
        this.dataPages = dataPages;
        this.printOffset = printOffset;
        // 初始化回调函数
        callback = new PrintCallback() {
            @Override
            public void onPrintPallback(final PrintStatus printStatus) {
                refreshUI.post(new Runnable() {
                    @Override
                    public void run() {
                        putyPrintCallback.onPrintPallback(printStatus);
                    }
                });
            }
        };

        printThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String bluetoothName = SharePreUtil.getBluetoothName();
                // With no saved name, the thread returns without calling printComplete or
                // dismissing the dialog.
                if (TextUtils.isEmpty(bluetoothName)) {
                    return;
                }

                if (errorLabelBitmap == null) {
                    errorLabelBitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.ic_error_label, null);
                    // The error image is scaled to the label size in 8-per-mm units; a 40 x 30 mm
                    // label gives 320 x 240.
                    errorLabelBitmap = BitmapUtils.scaleMatrix(errorLabelBitmap, _lb.Width * 8, _lb.Height * 8);
                }

                // 前面存在空白纸张
                if (PrinterInstance.getInstance() != null && printOffset > 0 && !isPrinted) {
                    String brevName = bluetoothName.toUpperCase();
                    if (brevName.startsWith("PT-80DC") || brevName.startsWith("T32") || brevName.startsWith("KT") || brevName.startsWith("FSC") || brevName.startsWith("T6000AC")|| brevName.startsWith("PT-86DC")) {
                        // 不需要进纸
                    } else {
                        // 进纸
                        PrinterInstance.getInstance().goToTheNextPageEsc();
                    }
                }
                stopPrint = false;
                PrintUtils.isStopWriteData = false;
                // T32 T6000打印需要特殊处理
                if ((bluetoothName.toUpperCase().startsWith("T32") || bluetoothName.toUpperCase().startsWith("T6000")) && !isChangeLabel()) {
                    printExcuteT32AndT6000(mCount);
                } else {
                    printExcute(datasource);
                }
            }

        });
        printThread.start();
    }

    void printExcuteT32AndT6000(int num) {
        // Sets the shared progress to 1 of 1, renders once with the device name and passes num so
        // the device repeats the copies. It dismisses the dialog, which sets stopPrint, but never
        // calls printComplete.
        String name = SharePreUtil.getBluetoothName();
        if (!TextUtils.isEmpty(name)) {
            if (PrinterInstance.getInstance() != null) {
                currentSeq = 1;
                totalPrintCount = 1;
                mBitmap = Print.CreatePrintBitmap(_lb, name, true);
                sendPrintData(1, num, 0, "");
                _dialog.dismiss();
            }
        }
    }

    /**
     * 验证标签是否有更改
     */
    boolean isChangeLabel() {
        // Returns true when any element has a positive step with input mode 0, or has an input
        // mode above 0. For tables, each key of textDdStep is tested the same way, with an empty
        // mode counted as 0. Keys found only in textInputMode are not visited, and non-numeric
        // strings throw NumberFormatException.
        boolean isChanged = false;
        if (_lb != null && _lb.Elements != null && _lb.Elements.size() > 0) {
            for (Element ele : _lb.Elements) {
                // 表格元素
                if (ele.type == 5) {
                    TableElement tl = (TableElement) ele;
                    for (Map.Entry<String, String> entry : tl.textDdStep.entrySet()) {
                        String textInputMode = tl.textInputMode.get(entry.getKey());
                        String textDdStep = tl.textDdStep.get(entry.getKey());
                        if (((TextUtils.isEmpty(textInputMode) || Integer.valueOf(textInputMode) == 0)
                                && (!TextUtils.isEmpty(textDdStep) && Integer.valueOf(textDdStep) > 0))
                                || (!TextUtils.isEmpty(textInputMode) && Integer.valueOf(textInputMode) > 0)) {
                            return true;
                        }
                    }
                } else {
                    if ((ele.inputMode == 0 && ele.ddStep > 0) || ele.inputMode > 0) {
                        isChanged = true;
                        break;
                    }
                }
            }
        }
        return isChanged;
    }

    /**
     * 打印完成
     */
    void printComplete(boolean isInterrupt) {
        // The dialog is dismissed on the calling thread, while putyPrintCallback.printComplete is
        // posted to refreshUI's thread.
        if (_dialog != null) {
            _dialog.dismiss();
        }
        refreshUI.post(new Runnable() {
            @Override
            public void run() {
                putyPrintCallback.printComplete(isInterrupt);
            }
        });
    }

    void printExcute(List<List<String>> datasource) {
        String devName = SharePreUtil.getBluetoothName();
        if (!TextUtils.isEmpty(devName)) {
            if (PrinterInstance.getInstance() != null) {
                currentSeq = 1;
                // Counts copies across all rows, for example 4 rows x 3 copies = 12, shown as the
                // denominator in the progress text.
                totalPrintCount = dataPages.size() * mCount;
                int hasPrintCopy = 0;
                int startIndex = 0; // 开始索引值
                int index = 0;

                // The offset is measured in copies. An offset of 7 with 3 copies per row starts at
                // position 2, copy 1, so the first index sent is 2*3+1+1 = 8.
                if (printOffset > 0) {
                    startIndex = printOffset / mCount;
                    index = printOffset % mCount;
                }

                for (; startIndex < dataPages.size(); startIndex++) {
                    // dataPages holds data row indices, not positions; that value drives the
                    // serial steps, the RFID content and which datasource row is read.
                    int excelDataRowIndex = dataPages.get(startIndex);// 有数据的列
                    newLabelInfo(datasource, excelDataRowIndex);
                    String rfidContent = getRfidContent(datasource, excelDataRowIndex);
                    // index is reset only after a row finishes, so only the resumed row starts
                    // part-way through.
                    for (; index < mCount; index++) {
                        // Cancellation is checked before each copy and reported as interrupted;
                        // copies already handed to the SDK are not recalled here.
                        if (stopPrint) {
                            printComplete(true);
                            return;
                        }
                        // printIndex is 1-based across the whole job and becomes currentSeq for
                        // progress and for the SDK calls that take it.
                        hasPrintCopy = startIndex * mCount + index;
                        sendPrintData(hasPrintCopy + 1, _lb.rfidMode, rfidContent);
                    }
                    index = 0;
                }

                // Reached only when every row and copy was sent without stopPrint being set.
                printComplete(false);
            }
        }
    }

    // 获取RFID信息
    String getRfidContent(List<List<String>> datasource, int excelDataRowIndex) {
        // When rfidMode is below 1, the label's fixed rfidContent is returned unchanged.
        String rfidContent = _lb.rfidContent;

        if (_lb.rfidMode >= 1) {
            // Data mode 0 adds step times row index to the trailing digits and left-pads them to
            // the old length. Example: TAG0099 with step 1 at row 3 gives TAG0102. TAG99 gives
            // TAG102, since a negative pad adds no zeros. Row 0, a step of 0 or no trailing digits
            // keep the content.
            if (_lb.rfidDataMode == 0) {
                if (_lb.rfidDataStep > 0 && !TextUtils.isEmpty(rfidContent) && excelDataRowIndex > 0) {
                    Pattern pp = Pattern.compile("\\d+$");
                    Matcher mm = pp.matcher(rfidContent);
                    if (mm.find()) {
                        BigInteger bigInteger = new BigInteger(mm.group());// 最后的表示的String值转成BigInteger
                        BigInteger returnBigInteger = bigInteger.add(BigInteger.valueOf(Long.valueOf(_lb.rfidDataStep) * excelDataRowIndex));

                        String start = rfidContent.substring(0, rfidContent.length() - mm.group().length());
                        int regex_zero_leng = rfidContent.length() - String.valueOf(returnBigInteger).length() - start.length();
                        String regex_zero = "";
                        for (int i = 0; i < regex_zero_leng; i++) {
                            regex_zero += "0";
                        }
                        rfidContent = start + regex_zero + returnBigInteger;
                    }
                }
            } else if (datasource != null) {
                if (datasource.size() > (excelDataRowIndex + 1) && datasource.get(excelDataRowIndex + 1).size() > _lb.rfidDataSourceColIndex && _lb.rfidDataSourceColIndex >= 0) {
                    rfidContent = datasource.get(excelDataRowIndex + 1).get(_lb.rfidDataSourceColIndex);
                }
            }
        }

        return rfidContent;
    }


    // 设置新标签数据
    void newLabelInfo(List<List<String>> datasource, int excelDataRowIndex) {
        // Rebuilds every element for one row, then renders mBitmap. At row 0, elements are only
        // reset. At higher rows, stepped contents are reset first and the step is then added once,
        // so steps never pile up across rows.
        for (Element ele : _lb.Elements) {
            // 范围图形原始数据，流水步长
            if (excelDataRowIndex > 0) {
                // 特殊处理对象（表格）
                if (ele.type == 5) {
                    TableElement tl = (TableElement) ele;
                    // 是否初始化自身数据
                    boolean isInitialization = false;
                    for (Map.Entry<String, String> entry : tl.textDdStep.entrySet()) {
                        String textInputMode = tl.textInputMode.get(entry.getKey());
                        String textDdStep = tl.textDdStep.get(entry.getKey());
                        if ((TextUtils.isEmpty(textInputMode) || Integer.valueOf(textInputMode) == 0) &&
                                (!TextUtils.isEmpty(textDdStep) && Integer.valueOf(textDdStep) > 0)) {
                            if (!isInitialization) {
                                initializationElementData(ele);
                                isInitialization = true;
                            }

                            String currContent = tl.contentmap.get(entry.getKey());
                            if (!TextUtils.isEmpty(currContent)) {
                                Pattern pp = Pattern.compile("\\d+$");
                                Matcher mm = pp.matcher(currContent);
                                if (mm.find()) {
                                    BigInteger bigInteger = new BigInteger(mm.group());// 最后的表示的String值转成BigInteger
                                    // Example: cell No.08 with step 5 at row 2 gives 8+10 = 18,
                                    // padded to No.18 because the length 5 minus 2 digits minus
                                    // the 3-character prefix leaves 0 zeros.
                                    BigInteger returnBigInteger = bigInteger.add(BigInteger.valueOf(Long.valueOf(textDdStep) * excelDataRowIndex));
                                    /**
                                     * 流水号补位算法： 标签上流水号(子元素) 的位数 - 新算出来的流水号位数 - 流水号数字之前的所有字符数量。
                                     */
                                    String start = currContent.substring(0, currContent.length() - mm.group().length());
                                    int regex_zero_leng = currContent.length() - String.valueOf(returnBigInteger).length()
                                            - start.length();
                                    String regex_zero = "";
                                    for (int i = 0; i < regex_zero_leng; i++) {
                                        regex_zero += "0";
                                    }
                                    tl.contentmap.put(entry.getKey(), start + regex_zero + returnBigInteger);
                                }
                            }
                        }
                    }
                } else {
                    // Only element types 1 to 3 with input mode 0 and a positive step are changed
                    // here; other non-table elements keep their current content on rows above 0.
                    if ((ele.type == 1 || ele.type == 2 || ele.type == 3)
                            && ele.inputMode == 0 && ele.ddStep > 0) {
                        // 初始化自身数据
                        initializationElementData(ele);

                        // All-digit content keeps its width: 0099 with step 1 at row 2 gives 101,
                        // padded to 0101. A result longer than the original keeps all its digits.
                        if (FormatUtil.isNumeric(ele._content)) {
                            BigInteger bigInteger = new BigInteger(ele._content);
                            int currerentLength = ele._content.length();
                            BigInteger newBigInteger = bigInteger.add(BigInteger.valueOf(ele.ddStep * excelDataRowIndex));
                            int returnLength = String.valueOf(newBigInteger).length();
                            int regex_zero_leng = currerentLength - returnLength;
                            String regex_zero = "";
                            for (int i = 0; i < regex_zero_leng; i++) {
                                regex_zero += "0";
                            }
                            ele._content = regex_zero + newBigInteger;
                        } else {
                            // Mixed content keeps its prefix and steps only the trailing digits,
                            // as in the table case; content without trailing digits is left as
                            // reset.
                            Pattern pp = Pattern.compile("\\d+$");
                            Matcher mm = pp.matcher(ele._content);

                            if (mm.find()) {
                                BigInteger bigInteger = new BigInteger(mm.group());
                                BigInteger returnBigInteger = bigInteger.add(BigInteger.valueOf(ele.ddStep * excelDataRowIndex));
                                String start = ele._content.substring(0, ele._content.length() - mm.group().length());
                                int regex_zero_leng = ele._content.length() - String.valueOf(returnBigInteger).length() - start.length();
                                String regex_zero = "";
                                for (int i = 0; i < regex_zero_leng; i++) {
                                    regex_zero += "0";
                                }
                                ele._content = start + regex_zero + returnBigInteger + "";
                            }
                        }
                    }
                }
            } else {
                // 初始化自身数据
                initializationElementData(ele);
            }
        }

        // 是否有excel数据源
        if (datasource != null && datasource.size() > 0) {
            // Reads datasource row index + 1. When that row does not exist, every data-mapped cell
            // and element below gets empty content.
            List<String> excellist = null;
            if (datasource.size() > (excelDataRowIndex + 1)) {
                excellist = datasource.get(excelDataRowIndex + 1);
            }
            for (Element ele : _lb.Elements) {
                // 赋值特殊对象（表格）
                if (ele.type == 5) {
                    TableElement te = (TableElement) ele;
                    for (Map.Entry<String, String> entry : te.textInputMode.entrySet()) {
                        // Table cells with input mode "1" or "2" take their mapped column, or
                        // column 0 when no column is mapped; a column past the row's end gives an
                        // empty string.
                        if ("1".equals(entry.getValue()) || "2".equals(entry.getValue())) {
                            String col = te.textExcelColIndex.get(entry.getKey());
                            if (excellist != null) {
                                if (!TextUtils.isEmpty(col)) {
                                    te.contentmap.put(entry.getKey(), excellist.size() > Integer.valueOf(col) ? excellist.get(Integer.valueOf(col)) : "");
                                } else {
                                    te.contentmap.put(entry.getKey(), excellist.get(0));
                                }
                            } else {
                                te.contentmap.put(entry.getKey(), "");
                            }
                        }
                    }
                } else {
                    // 是模板对象
                    if (ele.inputMode < 1) {
                        continue;
                    }

                    // Only elements with input mode 1 or more and a column index of 0 or more take
                    // data. A null or empty cell, or a column past the row's end, becomes an empty
                    // string.
                    if (ele.dataSourceColIndex < 0) {
                        continue;
                    }

                    if (excellist != null) {
                        if (excellist.size() > ele.dataSourceColIndex) {
                            ele._content = TextUtils.isEmpty(excellist.get(ele.dataSourceColIndex))
                                    ? "" : excellist.get(ele.dataSourceColIndex);
                        } else {
                            ele._content = "";
                        }
                    } else {
                        ele._content = "";
                    }
                }
            }
        }

        // Rendering for print also clears the selection flags and table callarray on the shared
        // label.
        mBitmap = Print.CreatePrintBitmap(_lb, SharePreUtil.getBluetoothName(), true);
    }

    /**
     * 每次循环选择自身数据
     */
    void initializationElementData(Element ele) {
        // Does nothing when the content map is null or empty. Tables have their cell map cleared
        // and refilled from the stored map. Other elements take the stored String, which is null
        // when entityId has no entry.
        if (ele != null) {
            if (elementContentMap != null && elementContentMap.size() > 0) {
                if (ele.type == 5) {
                    TableElement tableElement = (TableElement) ele;
                    tableElement.contentmap.clear();
                    tableElement.contentmap.putAll((Map<String, String>) elementContentMap.get(ele.entityId));
                } else {
                    ele._content = (String) elementContentMap.get(ele.entityId);
                }
            }
        }
    }

    void sendPrintData(int printIndex, int rfIDMode, String rfIDContent) {
        // Single-copy form used by the per-row loop, so each device call prints one label.
        sendPrintData(printIndex, 1, rfIDMode, rfIDContent);
    }

    void sendPrintData(int printIndex, int num, int rfIDMode, String rfIDContent) {
        // Progress is posted before sending, so the dialog shows the copy currently being sent.
        currentSeq = printIndex;
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("c", currentSeq);
        bundle.putInt("t", totalPrintCount);
        message.setData(bundle);
        refreshUI.sendMessage(message);

        String bluetoothName = SharePreUtil.getBluetoothName();
        if (!TextUtils.isEmpty(bluetoothName)) {
            if (PrinterInstance.getInstance() != null) {
                String brevName = bluetoothName.toUpperCase();
                // PT-80DC gets its size in millimetres (pixels / 8) and a type index mapped from
                // PageType: 1 and 3 give 2, 2 gives 0, 4 gives 3, and anything else leaves 0.
                if (brevName.startsWith("PT-80DC")) {
                    int typeIndex = 0;
                    switch (_lb.printInfo.PageType) {
                        case 1:
                            typeIndex = 2;
                            break;
                        case 2:
                            typeIndex = 0;
                            break;
                        case 3:
                            typeIndex = 2;
                            break;
                        case 4:
                            typeIndex = 3;
                            break;
                    }
                    PrinterInstance.getInstance().printLabelPT80(mBitmap, mBitmap.getWidth() / 8, mBitmap.getHeight() / 8, des, speed, typeIndex);
                } else if (brevName.startsWith("PT-86DC")) {
                    PrinterInstance.getInstance().printLabelOP380Cpcl(mBitmap, _lb.printInfo.PageType, num);
                } else if (brevName.startsWith("PRINT") || brevName.startsWith("T32") || (brevName.startsWith("KT")) || (brevName.startsWith("FSC"))) {
                    // Exact T3200, T3230 or KT300 names, or those names followed by an underscore,
                    // use printLabelT32Esc; every other PRINT, T32, KT or FSC name uses
                    // printLabelT3280Esc.
                    if (brevName.equals("T3200") || brevName.equals("T3230") || brevName.equals("KT300")
                            || brevName.startsWith("T3200_") || brevName.startsWith("T3230_")
                            || brevName.startsWith("KT300_")) {
                        PrinterInstance.getInstance().printLabelT32Esc(mBitmap,
                                false, false, false, num, des + 1, speed + 1);
                    } else {
                        PrinterInstance.getInstance().printLabelT3280Esc(mBitmap,
                                false, false, false, num, des + 1, speed + 1);
                    }
                } else if (brevName.startsWith("T6000AC")) {
                    // A copy count of 0 or below is sent as 1.
                    PrinterInstance.getInstance().printLabelT6000ACEsc(mBitmap, speed + 1, des + 1, num > 0 ? num : 1);
                } else if (brevName.startsWith("PT-60DC")) {
                    // PT-60DC and PT-68DC also get the job progress, the RFID mode and content,
                    // and the callback; only PT-60DC receives errorLabelBitmap.
                    PrinterInstance.getInstance().printLabel60DCEsc(mBitmap, errorLabelBitmap, totalPrintCount, currentSeq, rfIDMode > 0, rfIDContent, des, speed, callback);
                } else if (brevName.startsWith("PT-68DC")) {
                    PrinterInstance.getInstance().printLabel68DCEsc(mBitmap, totalPrintCount, currentSeq, rfIDMode, rfIDContent, des, speed, callback);
                } else {
                    PrinterInstance.getInstance().printLabelNewEsc(mBitmap, totalPrintCount, currentSeq,
                            des, speed, 1, _lb.printInfo.PageType, callback);
                    if (PrinterInstance.getInstance() != null) {
                        // After the default label call, a fixed three-byte command is written
                        // directly to the printer.
                        PrinterInstance.getInstance().sendBytesData(new byte[]{0x10, 0x06, 0x01});
                    }

                }
            }
        }
    }

    public void cancelPrinting() {
        // This only stops the SDK printer instance; the per-row loop stops through stopPrint,
        // which Print.cancelPrinting sets before calling this.
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().stopPrinting();
        }
    }


}
