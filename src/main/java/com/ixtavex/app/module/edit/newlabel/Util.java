/*
 * Converts a label's element list to a JSON array string and back, and saves a whole label as a
 * stored template on a background thread. saveLabel copies the label's size, print settings, RFID
 * settings and any spreadsheet data source into a LabelModel. It turns the elements into text with
 * convertElements2Json, serializes the model with Gson and passes it to TemplateCache, then
 * reports the outcome to an optional Handler. convertJson2Elements reverses the element
 * conversion: geometry is stored divided by 8 and by the element's scale, and is restored by
 * multiplying by 8 and the label's scale. Font sizes are stored as entries of Global.fontRealArr
 * and mapped back to indexes by Index2Threshold and Threshold2Index, and getFontByName loads
 * typefaces from files under the app's files directory.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.bean.SaveChildsStrBean;
import com.ixtavex.app.bean.TableMergeBean;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.DrawtableUtil;
import com.ixtavex.app.uitls.StringUtils;
import com.ixtavex.app.uitls.TemplateCache;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.LineElement;
import com.ixtavex.app.view.stv.core.LogoElement;
import com.ixtavex.app.view.stv.core.RectElement;
import com.ixtavex.app.view.stv.core.TableElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.core.TimeElement;
import com.ixtavex.app.view.stv.tool.Global;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and declares no fields; saveLabel does read the static
 * DrawArea.dragView, so its result depends on which view is current when the worker thread runs.
 */
public class Util {
    /**
     * 在后台线程中保存标签模板，结果通过 Handler 回传（what = 1，arg1 = 1 成功 / 0 失败）
     */
    public static void saveLabel(final String base64, final String lbName, final Label lb, final int[] arrayModel, final int cableLabel,
                                 final int tailDirection, final double tailLength, int mirrorLabelType,
                                 final int rfidMode, final int rfidDataMode, final long rfidDataStep, final String rfidContent,
                                 final int rfidDataSourceColIndex, final String rfidDataSourceColName,
                                 final Handler myHandler) {
        // Everything in run executes on a new thread, so lb and DrawArea.dragView are read in
        // whatever state they have when the thread gets to them, not when saveLabel was called.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A fresh model is built on every save; lb.LabelId becomes both the model's lid
                // and the key passed to TemplateCache.saveTemplate below.
                LabelModel labelModel = new LabelModel();
                labelModel.lid = lb.LabelId;
                labelModel.template_name = lbName;
                // The elements are stored as one prebuilt JSON text inside the model, so when Gson
                // later serializes the model this field appears as an escaped string rather than
                // as nested objects.
                labelModel.content = convertElements2Json(lb.Elements);
                labelModel.background_image = lb.backGroundImageUrl;
                labelModel.width = lb.Width;
                labelModel.height = lb.Height;
                labelModel.base64 = base64;
                // The preview image is always written blank here; only the base64 argument carries
                // image data for the template.
                labelModel.preview_image = "";
                // Values above 5 are divided by 90 before being turned into text, while 0 to 5 are
                // kept unchanged; with an integer PrintDirect of 180 the stored direction is "2",
                // and 3 stays "3".
                if (lb.printInfo.PrintDirect > 5) {
                    labelModel.print_direction = lb.printInfo.PrintDirect / 90 + "";

                } else {
                    labelModel.print_direction = lb.printInfo.PrintDirect + "";
                }
                labelModel.paper_type = lb.printInfo.PageType;
                // The array reference is stored in the model as passed; Gson serializes its
                // current contents when toJson runs below.
                labelModel.arrayModel = arrayModel;
                labelModel.cableLabel = cableLabel;
                labelModel.tailDirection = tailDirection;
                labelModel.tailLength = tailLength;
                labelModel.printDestiny = lb.printInfo.PrintDestiny;
                labelModel.printSpeed = lb.printInfo.PrintSpeed;
                labelModel.mirrorLabelType = mirrorLabelType;

                // The RFID fields are copied straight from the arguments with no range or null
                // checks.
                labelModel.rfidMode = rfidMode;
                labelModel.rfidDataMode = rfidDataMode;
                labelModel.rfidDataStep = rfidDataStep;
                labelModel.rfidContent = rfidContent;
                labelModel.rfidDataSourceColIndex = rfidDataSourceColIndex;
                labelModel.rfidDataSourceColName = rfidDataSourceColName;

                // The spreadsheet data is taken from the current DrawArea.dragView rather than
                // from lb, and only when that view exists and its data source is non-empty;
                // otherwise the tExcel fields keep the LabelModel defaults.
                if (DrawArea.dragView != null && DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
                    labelModel.tExcelState = 1;
                    // The whole data source is serialized with Gson into one string field,
                    // together with the view's file name.
                    labelModel.tExcelContent = new Gson().toJson(DrawArea.dragView.lb.excelDataSource);
                    labelModel.tExcelName = DrawArea.dragView.excelFileName;
                }

                Gson gson = new Gson();
                // The model is written as one Gson string under the label id; the boolean result
                // is the only outcome reported back.
                boolean result = TemplateCache.saveTemplate(gson.toJson(labelModel), labelModel.lid);
                // With a null Handler the result is dropped silently; otherwise a message with
                // what 1 and arg1 1 on success or 0 on failure is posted to the Handler's thread.
                if (myHandler != null) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = result ? 1 : 0;
                    myHandler.sendMessage(msg);
                }
            }
        };
        // A new unmanaged thread is started on each call and saveLabel returns at once, so callers
        // must wait for the Handler message before assuming the template exists.
        new Thread(runnable).start();

    }

    /**
     * 元素集合转Json字符串
     */
    public static String convertElements2Json(List<Element> elements) {
        // The JSON is assembled by hand rather than with Gson, so key names and order are fixed
        // here and must match what convertJson2Elements reads. Every scalar is written as a JSON
        // string, for example "left":"10.0"; org.json's getInt and getDouble on the reading side
        // accept numeric strings, which is how the round trip works.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        sb.append("[");
        for (Element element : elements) {
            // A comma is written before every element except the first, giving "[{...},{...}]"; an
            // empty list yields "[]".
            if (count > 0) {
                sb.append(",");
            }
            count++;
            sb.append("{");
            // The type key is written first with a trailing comma; in every case the last key
            // (width or saveChildsStr) is written without one, so a field added after it needs the
            // comma moved.
            sb.append("\"type\":" + "\"" + element.type + "\",");
            switch (element.type) {
                case 1://文本

                    // Only the free-text fields go through StringUtils.JsonFormat; other values,
                    // such as numbers and enum-like ints, are appended as they are.
                    sb.append("\"_content\":" + "\"" + StringUtils.JsonFormat(element._content) + "\",");
                    sb.append("\"dataSourceColIndex\":" + "\"" + element.dataSourceColIndex + "\",");
                    // String.valueOf turns a null column name into the text "null", which is what
                    // gets stored and later read back.
                    sb.append("\"dataSourceColName\":" + "\"" + StringUtils.JsonFormat(String.valueOf(element.dataSourceColName)) + "\",");
                    sb.append("\"datamode\":" + "\"" + element.inputMode + "\",");
                    sb.append("\"ddStep\":" + "\"" + element.ddStep + "\",");
                    sb.append("\"familyName\":" + "\"" + StringUtils.JsonFormat(String.valueOf(element.familyName)) + "\",");
                    sb.append("\"fontBlod\":" + "\"" + element.fontBlod + "\",");
                    sb.append("\"fontDelete\":" + "\"" + element.fontDelete + "\",");

                    // The size is stored as the Global.fontRealArr entry for the index, not the
                    // index itself; an index outside the array is saved as the first entry, and
                    // reading maps it back with Threshold2Index.
                    sb.append("\"fontIndex\":" + "\"" + Index2Threshold(element.fontIndex) + "\",");
                    sb.append("\"fontItalic\":" + "\"" + element.fontItalic + "\",");
                    sb.append("\"fontUnderline\":" + "\"" + element.fontUnderline + "\",");
                    // Each position and size is divided by 8 and by the element's scale so the
                    // stored value does not depend on the current zoom; a left of 200 at scale 2.5
                    // is stored as 10.0.
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    // The boolean is written as "1" or "0" so the reader can fetch it with getInt
                    // and compare with 0.
                    sb.append("\"isAntiWhite\":" + "\"" + (((TextElement) element).isAntiWhite ? "1" : "0") + "\",");
                    sb.append("\"isLock\":" + "\"" + ((TextElement) element).isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"textCellSpace\":" + "\"" + element.textCellSpace + "\",");
                    sb.append("\"textMode\":" + "\"" + ((TextElement) element).textMode + "\",");
                    sb.append("\"textRowSpace\":" + "\"" + ((TextElement) element).textRowSpace + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 2://一维码
                    sb.append("\"_content\":" + "\"" + StringUtils.JsonFormat(element._content) + "\",");
                    sb.append("\"dataSourceColIndex\":" + "\"" + element.dataSourceColIndex + "\",");
                    sb.append("\"dataSourceColName\":" + "\"" + StringUtils.JsonFormat(String.valueOf(element.dataSourceColName)) + "\",");
                    sb.append("\"datamode\":" + "\"" + element.inputMode + "\",");
                    sb.append("\"ddStep\":" + "\"" + element.ddStep + "\",");
                    // For a 1D barcode the "encoding" key carries Barcode1dElement.bformat, while
                    // the 2D case writes the shared element.encoding under the same key; the
                    // reader assigns each to the matching field.
                    sb.append("\"encoding\":" + "\"" + ((Barcode1dElement) element).bformat + "\",");
                    sb.append("\"familyName\":" + "\"" + StringUtils.JsonFormat(String.valueOf(element.familyName)) + "\",");
                    sb.append("\"fontBlod\":" + "\"" + element.fontBlod + "\",");
                    sb.append("\"fontDelete\":" + "\"" + element.fontDelete + "\",");

                    sb.append("\"fontIndex\":" + "\"" + Index2Threshold(element.fontIndex) + "\",");
                    sb.append("\"fontItalic\":" + "\"" + element.fontItalic + "\",");
                    sb.append("\"fontUnderline\":" + "\"" + element.fontUnderline + "\",");
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"textMode\":" + "\"" + ((Barcode1dElement) element).textMode + "\",");
                    sb.append("\"textPlace\":" + "\"" + ((Barcode1dElement) element).textPlace + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 3://二维码
                    sb.append("\"_content\":" + "\"" + StringUtils.JsonFormat(element._content) + "\",");
                    sb.append("\"dataSourceColIndex\":" + "\"" + element.dataSourceColIndex + "\",");
                    sb.append("\"dataSourceColName\":" + "\"" + StringUtils.JsonFormat(String.valueOf(element.dataSourceColName)) + "\",");
                    sb.append("\"datamode\":" + "\"" + element.inputMode + "\",");
                    sb.append("\"ddStep\":" + "\"" + element.ddStep + "\",");
                    sb.append("\"encoding\":" + "\"" + element.encoding + "\",");
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    // The logo flag is written as 1 or 0; the reader treats a missing key as 0.
                    sb.append("\"isShowLogo\":" + "\"" + (((Barcode2dElement) element).isShowLogo ? 1 : 0) + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 4://图片
                    sb.append("\"grayYZ\":" + "\"" + ((ImageElement) element).grayYZ + "\",");
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"imageUrlString\":" + "\"" + ((ImageElement) element).imageUrlString + "\",");
                    sb.append("\"isblack\":" + "\"" + ((ImageElement) element).isblack + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    // The image pixels themselves are embedded as Base64 of tempBitmap, and that
                    // is what the reader decodes to rebuild the element; imageUrlString is only
                    // copied along.
                    sb.append("\"tempBitmap\":" + "\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(((ImageElement) element).tempBitmap)) + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 8://Logo
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"imageUrlString\":" + "\"" + ((LogoElement) element).imageUrlString + "\",");
                    // The logo's isblack value is saved under the key isAntiWhite, and the reader
                    // puts isAntiWhite back into isblack, so both sides must keep this pairing.
                    sb.append("\"isAntiWhite\":" + "\"" + ((LogoElement) element).isblack + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"tempBitmap\":" + "\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(((LogoElement) element).tempBitmap)) + "\",");

                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 9://时间元素
                    sb.append("\"_content\":" + "\"" + StringUtils.JsonFormat(element._content) + "\",");
                    sb.append("\"date_format\":" + "\"" + ((TimeElement) element).date_format + "\",");
                    sb.append("\"datedeviation\":" + "\"" + element.datedeviation + "\",");
                    // Unlike the text and barcode cases, the time element's family name is
                    // appended without JsonFormat, and a null name is written as "null".
                    sb.append("\"familyName\":" + "\"" + element.familyName + "\",");
                    sb.append("\"fontBlod\":" + "\"" + element.fontBlod + "\",");
                    sb.append("\"fontDelete\":" + "\"" + element.fontDelete + "\",");

                    sb.append("\"fontIndex\":" + "\"" + Index2Threshold(element.fontIndex) + "\",");
                    sb.append("\"fontItalic\":" + "\"" + element.fontItalic + "\",");
                    sb.append("\"fontUnderline\":" + "\"" + element.fontUnderline + "\",");
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"textMode\":" + "\"" + ((TimeElement) element).textMode + "\",");
                    sb.append("\"time_format\":" + "\"" + ((TimeElement) element).time_format + "\",");
                    sb.append("\"timedeviation\":" + "\"" + element.timedeviation + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 7://矩形元素
                    // The rectangle's style fields are stored unscaled; the stroke width goes out
                    // under the key lineWidth and comes back into lineStrokeWidth.
                    sb.append("\"fillRect\":" + "\"" + ((RectElement) element).fillRect + "\",");
                    sb.append("\"height\":" + "\"" + element.height / 8.0f / element.scale + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"lineType\":" + "\"" + ((RectElement) element).lineType + "\",");
                    sb.append("\"lineWidth\":" + "\"" + ((RectElement) element).lineStrokeWidth + "\",");
                    sb.append("\"rectRound\":" + "\"" + ((RectElement) element).rectRound + "\",");
                    sb.append("\"lineStyle\":" + "\"" + ((RectElement) element).lineStyle + "\",");
                    sb.append("\"numberEdges\":" + "\"" + ((RectElement) element).numberEdges + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 6://线元素
                    // Only the line element's height is halved before the usual division by 8 and
                    // scale; a height of 40 at scale 1 is stored as 2.5.
                    sb.append("\"height\":" + "\"" + element.height / 2 / 8.0f / element.scale + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + element.left / 8.0f / element.scale + "\",");
                    sb.append("\"lineSpace\":" + "\"" + ((LineElement) element).lineSpace + "\",");
                    sb.append("\"lineType\":" + "\"" + ((LineElement) element).lineType + "\",");
                    sb.append("\"rate\":" + "\"" + element.rate + "\",");
                    sb.append("\"top\":" + "\"" + element.top / 8.0f / element.scale + "\",");
                    sb.append("\"width\":" + "\"" + element.width / 8.0f / element.scale + "\"");
                    break;
                case 5://表格
                    // A Gson instance is needed here only for the merge list and the per-cell
                    // beans, which are embedded as real JSON arrays rather than quoted strings.
                    Gson gson = new Gson();

                    // Column widths become a comma-separated list with no brackets, such as
                    // "10.0,20.0"; the reader wraps such a value in brackets before parsing it as
                    // a list of floats.
                    String cellWidthStr = "";
                    for (int i = 0; i < ((TableElement) element).columWidths.size(); i++) {
                        if (i != ((TableElement) element).columWidths.size() - 1) {
                            cellWidthStr += ((TableElement) element).columWidths.get(i) / 8.0f / element.scale + ",";
                        } else {
                            cellWidthStr += ((TableElement) element).columWidths.get(i) / 8.0f / element.scale;
                        }
                    }
                    sb.append("\"cellWidth\":" + "\"" + cellWidthStr + "\",");
                    sb.append("\"height\":" + "\"" + (element.height / 8.0f / element.scale) + "\",");
                    sb.append("\"isLock\":" + "\"" + element.isLock + "\",");
                    sb.append("\"left\":" + "\"" + (element.left / 8.0f / element.scale) + "\",");

                    // The table's stroke width is stored as is, without the divide-by-8 and scale
                    // conversion applied to sizes.
                    sb.append("\"lineWidth\":" + "\"" + ((TableElement) element).strokeWidth + "\",");
                    // The merge list is inserted as raw JSON, not quoted; the reader's getString
                    // returns that array's JSON text, which Gson then parses back into
                    // TableMergeBean objects.
                    sb.append("\"mergeArrStr\":" + gson.toJson(((TableElement) element).mergeList) + ",");//合并
                    sb.append("\"rate\":" + "\"" + ((TableElement) element).rate + "\",");
                    String rowsHeightStr = "";
                    for (int i = 0; i < ((TableElement) element).rowHeights.size(); i++) {
                        if (i != ((TableElement) element).rowHeights.size() - 1) {
                            rowsHeightStr += ((TableElement) element).rowHeights.get(i) / 8.0f / element.scale + ",";
                        } else {
                            rowsHeightStr += ((TableElement) element).rowHeights.get(i) / 8.0f / element.scale;
                        }
                    }
                    sb.append("\"rowsHeight\":" + "\"" + rowsHeightStr + "\",");
                    // Row and column counts are stored so the reader can map the flat list of cell
                    // beans back to cell positions.
                    sb.append("\"rows\":" + "\"" + ((TableElement) element).rowcount + "\",");
                    sb.append("\"cols\":" + "\"" + ((TableElement) element).cellcount + "\",");
                    sb.append("\"top\":" + "\"" + (element.top / 8.0f / element.scale) + "\",");
                    sb.append("\"width\":" + "\"" + (element.width / 8.0f / element.scale) + "\",");
                    Log.i("Tag", ((TableElement) element).contentmap.toString());
                    //获取表格中各子元素属性
                    ArrayList<SaveChildsStrBean> saveChildsStrBeans = new ArrayList<>();
                    for (int i = 1; i < ((TableElement) element).rowcount + 1; i++) {
                        for (int j = 1; j < ((TableElement) element).cellcount + 1; j++) {
                            // Cell keys in the TableElement maps are 1-based "row,col" strings,
                            // for example "2,3"; this must match the key format used by the maps.
                            String cellPos = i + "" + "," + j;
                            Log.i("Tag1", "( " + cellPos + " )");
                            SaveChildsStrBean saveChildsStrBean = new SaveChildsStrBean();
                            // The bean is added to the list before its fields are set; since the
                            // list holds the reference, the setters below still affect what Gson
                            // writes.
                            saveChildsStrBeans.add(saveChildsStrBean);
                            String ddStepStr = (((TableElement) element).textDdStep.get(cellPos));
                            // Numeric map values are parsed with Integer.valueOf, which throws
                            // NumberFormatException on non-numeric text and is not caught anywhere
                            // in this method; missing or empty values leave the bean's default.
                            if (!TextUtils.isEmpty(ddStepStr)) {
                                int ddStep = Integer.valueOf(ddStepStr);
                                saveChildsStrBean.setDdStep(ddStep);
                            }
                            String fontBlodStr = ((TableElement) element).textBmap.get(cellPos);
                            if (!TextUtils.isEmpty(fontBlodStr)) {
                                int fontBlod = Integer.valueOf(fontBlodStr);
                                saveChildsStrBean.setFontBlod(fontBlod);

                            }
                            // Content, source column name and family name are set to "" when
                            // absent so they are always present in the output, whereas missing
                            // numeric fields simply keep the bean defaults.
                            String contentStr = ((TableElement) element).contentmap.get(cellPos);
                            if (!TextUtils.isEmpty(contentStr)) {
                                saveChildsStrBean.set_content(contentStr);
                            } else {
                                saveChildsStrBean.set_content("");
                            }
                            String fontItalicStr = (((TableElement) element).textImap.get(cellPos));
                            if (!TextUtils.isEmpty(fontItalicStr)) {
                                int fontItalic = Integer.valueOf(fontItalicStr);
                                saveChildsStrBean.setFontItalic(fontItalic);
                            }
                            String fontUnderlineStr = (((TableElement) element).textUmap.get(cellPos));
                            if (!TextUtils.isEmpty(fontUnderlineStr)) {
                                int fontUnderline = Integer.valueOf(fontUnderlineStr);
                                saveChildsStrBean.setFontUnderline(fontUnderline);
                            }
                            // A cell without its own size falls back to the table's fontIndex, so
                            // every cell bean carries a font size value converted through
                            // Index2Threshold.
                            String fontIndexStr = (((TableElement) element).textsizemap.get(cellPos));
                            if (!TextUtils.isEmpty(fontIndexStr)) {
                                int fontIndex = Integer.valueOf(fontIndexStr);
                                float fontThreshold = Index2Threshold(fontIndex);
                                saveChildsStrBean.setFontIndex(fontThreshold);

                            } else {
                                int fontIndex = ((TableElement) element).fontIndex;
                                float fontThreshold = Index2Threshold(fontIndex);
                                saveChildsStrBean.setFontIndex(fontThreshold);
                            }
                            String dataSourceColIndexStr = ((TableElement) element).textExcelColIndex.get(cellPos);
                            if (!TextUtils.isEmpty(dataSourceColIndexStr)) {
                                int dataSourceColIndex = Integer.valueOf(dataSourceColIndexStr);
                                saveChildsStrBean.setDataSourceColIndex(dataSourceColIndex);
                            }
                            String dataSourceColNameStr = ((TableElement) element).textExcelSourceColName.get(cellPos);
                            if (!TextUtils.isEmpty(dataSourceColNameStr)) {
                                saveChildsStrBean.setDataSourceColName(dataSourceColNameStr);
                            } else {
                                saveChildsStrBean.setDataSourceColName("");
                            }
                            String fontDeleteStr = (((TableElement) element).textDmap.get(cellPos));
                            if (!TextUtils.isEmpty(fontDeleteStr)) {
                                int fontDelete = Integer.valueOf(fontDeleteStr);
                                saveChildsStrBean.setFontDelete(fontDelete);
                            }
                            String datamodeStr = (((TableElement) element).textInputMode.get(cellPos));
                            if (!TextUtils.isEmpty(datamodeStr)) {
                                int datamode = Integer.valueOf(datamodeStr);
                                saveChildsStrBean.setDatamode(datamode);
                            }
                            String textModeStr = ((TableElement) element).textModemap.get(cellPos);
                            if (!TextUtils.isEmpty(textModeStr)) {
                                int textMode = Integer.valueOf(textModeStr);
                                saveChildsStrBean.setTextMode(textMode);
                            }
                            //获取字体名称
                            String fontNameStr = ((TableElement) element).textFontName.get(cellPos);
                            if (!TextUtils.isEmpty(fontNameStr)) {
                                saveChildsStrBean.setFamilyName(fontNameStr);
                            } else {
                                saveChildsStrBean.setFamilyName("");
                            }
                            String textRowSpaceStr = ((TableElement) element).textRowmap.get(cellPos);
                            if (!TextUtils.isEmpty(textRowSpaceStr)) {
                                // Row and character spacing are parsed as floats, so values such
                                // as "1.5" survive the round trip.
                                saveChildsStrBean.setTextRowSpace(Float.valueOf(textRowSpaceStr));
                            }
                            String textCellSpaceStr = ((TableElement) element).textlinemap.get(cellPos);
                            if (!TextUtils.isEmpty(textCellSpaceStr)) {
                                saveChildsStrBean.setTextCellSpace(Float.valueOf(textCellSpaceStr));
                            }

                        }
                    }
                    // The cell beans are inserted as a raw JSON array and form the last key of the
                    // table object, hence no trailing comma.
                    sb.append("\"saveChildsStr\":" + gson.toJson(saveChildsStrBeans));
                    break;
                default:
                    break;
            }
            sb.append("}");
        }
        sb.append("]");
        // The full output, including any Base64 image data, is written to the log on every call.
        Log.i("Tag保存的数据", sb.toString());
        return sb.toString();
    }

    /**
     * 分档转换成对应的阈值
     */
    public static float Index2Threshold(int index) {
        float fontSize = 0.0f;

        // An index outside 0 to length minus 1, such as -1 or a value past the end, is replaced by
        // 0, so the method returns the first size entry instead of throwing.
        if (index < 0 || index > Global.fontRealArr.length - 1) {
            index = 0;
        }

        fontSize = Global.fontRealArr[index];

        return fontSize;
    }

    /**
     * 把json字符串转换成元素集合
     */
    public static List<Element> convertJson2Elements(Context context, Label lb, String jsonStr) {
        // The result is a CopyOnWriteArrayList, so iterating it while another part of the code
        // adds or removes elements sees a snapshot rather than failing.
        List<Element> elements = new CopyOnWriteArrayList<>();
        // A JSONException, such as a missing key or a non-numeric value, ends the loop; it is only
        // printed and the elements built so far are returned, so one bad entry truncates the list
        // without failing the call.
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int len = jsonArray.length();
            Element element;
            for (int i = 0; i < len; i++) {
                element = null;
                JSONObject jo = (JSONObject) jsonArray.get(i);
                // Width and height are read for every entry before the type is known, so each
                // entry must have both keys; sizes are rescaled with the label's scale, so 10.0 at
                // scale 2.5 becomes 200.
                float w = (float) jo.getDouble("width") * 8 * lb.scale;//元素宽度
                float h = (float) jo.getDouble("height") * 8 * lb.scale;//元素高度
                int type = jo.getInt("type");
                switch (type) {
                    case 1://文本元素
                        String text = jo.getString("_content");
                        element = new TextElement(context, text, w, h, lb);
                        element.dataSourceColIndex = jo.getInt("dataSourceColIndex");
                        element.dataSourceColName = jo.getString("dataSourceColName");
                        element.inputMode = jo.getInt("datamode");
                        element.ddStep = jo.getInt("ddStep");
                        element.familyName = jo.getString("familyName");
                        element.fontBlod = jo.getInt("fontBlod");
                        element.fontDelete = jo.getInt("fontDelete");
                        // The stored size value is mapped back to the nearest index in
                        // Global.fontRealArr.
                        element.fontIndex = Threshold2Index(jo.getDouble("fontIndex"));
                        element.fontItalic = jo.getInt("fontItalic");
                        element.fontUnderline = jo.getInt("fontUnderline");

                        // Zero means off; any other stored number, not only 1, turns the flag on.
                        if (jo.getInt("isAntiWhite") == 0) {
                            ((TextElement) element).isAntiWhite = false;
                        } else {
                            ((TextElement) element).isAntiWhite = true;
                        }
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");
                        element.textCellSpace = (float) jo.getDouble("textCellSpace");
                        ((TextElement) element).textMode = jo.getInt("textMode");
                        ((TextElement) element).textRowSpace = (float) jo.getDouble("textRowSpace");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        // The typeface is looked up by family name and stays null when no matching
                        // font file exists.
                        element.typeface = getFontByName(context, element.familyName);
                        break;
                    case 2://一维码
                        String _content = jo.getString("_content");
                        element = new Barcode1dElement(context, _content, w, h, 1, lb);
                        element.dataSourceColIndex = jo.getInt("dataSourceColIndex");
                        element.dataSourceColName = jo.getString("dataSourceColName");
                        element.inputMode = jo.getInt("datamode");
                        element.ddStep = jo.getInt("ddStep");
                        ((Barcode1dElement) element).bformat = jo.getInt("encoding");
                        element.familyName = jo.getString("familyName");
                        element.fontBlod = jo.getInt("fontBlod");
                        element.fontDelete = jo.getInt("fontDelete");
                        element.fontIndex = Threshold2Index(jo.getDouble("fontIndex"));
                        element.fontItalic = jo.getInt("fontItalic");
                        element.fontUnderline = jo.getInt("fontUnderline");
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");
                        ((Barcode1dElement) element).textMode = jo.getInt("textMode");
                        ((Barcode1dElement) element).textPlace = jo.getInt("textPlace");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        element.typeface = getFontByName(context, element.familyName);
                        break;
                    case 3://二维码
                        String contents = jo.getString("_content");
                        // The element is created at position 0,0; its real left and top are
                        // assigned from the stored values below.
                        element = new Barcode2dElement(context, contents, 0.0f, 0.0f, w, h, lb);
                        element.dataSourceColIndex = jo.getInt("dataSourceColIndex");
                        element.dataSourceColName = jo.getString("dataSourceColName");
                        element.inputMode = jo.getInt("datamode");
                        element.ddStep = jo.getInt("ddStep");
                        element.encoding = jo.getInt("encoding");
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");

                        // A missing isShowLogo key is treated as 0, so entries without it load
                        // with the logo hidden.
                        int isShowLogo = jo.has("isShowLogo") ? jo.getInt("isShowLogo") : 0;
                        ((Barcode2dElement) element).isShowLogo = isShowLogo == 1;
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        break;
                    case 4://图片元素
                        // The image is rebuilt only from the embedded Base64 text; imageUrlString
                        // is restored as a plain value and is not used to load pixels here.
                        Bitmap imgbmp = BitmapUtils.base64ToBitmap(jo.getString("tempBitmap"));
                        element = new ImageElement(context, imgbmp, w, h, lb);
                        ((ImageElement) element).grayYZ = jo.getInt("grayYZ");
                        ((ImageElement) element).imageUrlString = jo.getString("imageUrlString");
                        element.isLock = jo.getInt("isLock");
                        ((ImageElement) element).isblack = jo.getInt("isblack");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        break;
                    case 8://Logo
                        Bitmap logoBitmap = BitmapUtils.base64ToBitmap(jo.getString("tempBitmap"));
                        // This constructor takes no size, so the scaled width and height are
                        // assigned afterwards.
                        element = new LogoElement(context, logoBitmap, lb);
                        element.height = h;
                        ((LogoElement) element).imageUrlString = jo.getString("imageUrlString");
                        ((LogoElement) element).isblack = jo.getInt("isAntiWhite");
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        element.width = w;
                        break;
                    case 9://时间元素
                        String timeString = jo.getString("_content");
                        // The element is constructed with the stored text and with the current
                        // time formatted in this pattern; the stored formats and offsets are then
                        // applied to it.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        element = new TimeElement(context, timeString, w, h, formatter.format(date), lb);
                        ((TimeElement) element).date_format = jo.getInt("date_format");
                        element.datedeviation = jo.getString("datedeviation");
                        element.familyName = jo.getString("familyName");
                        element.typeface = getFontByName(context, element.familyName);
                        element.fontBlod = jo.getInt("fontBlod");
                        element.fontDelete = jo.getInt("fontDelete");
                        element.fontIndex = Threshold2Index(jo.getDouble("fontIndex"));
                        element.fontItalic = jo.getInt("fontItalic");
                        element.fontUnderline = jo.getInt("fontUnderline");
                        element.height = h;
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        element.rate = jo.getInt("rate");
                        ((TimeElement) element).textMode = jo.getInt("textMode");
                        ((TimeElement) element).time_format = jo.getInt("time_format");
                        element.timedeviation = jo.getString("timedeviation");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        element.width = w;
                        break;
                    case 6://线元素加载
                        element = new LineElement(context, w, h, lb);
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        ((LineElement) element).lineSpace = (float) jo.getDouble("lineSpace");
                        ((LineElement) element).lineType = jo.getInt("lineType");
                        element.rate = jo.getInt("rate");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        break;
                    case 7://矩形元素加载
                        element = new RectElement(context, w, h, lb);
                        ((RectElement) element).fillRect = jo.getInt("fillRect");
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        ((RectElement) element).lineType = jo.getInt("lineType");
                        ((RectElement) element).lineStrokeWidth = (float) jo.getDouble("lineWidth");
                        // rectRound, lineStyle and numberEdges are optional; when absent the
                        // RectElement keeps whatever defaults its constructor set.
                        if (jo.has("rectRound")) {
                            ((RectElement) element).rectRound = (float) jo.getDouble("rectRound");
                        }
                        if (jo.has("lineStyle")) {
                            ((RectElement) element).lineStyle = jo.getInt("lineStyle");
                        }

                        if (jo.has("numberEdges")) {
                            ((RectElement) element).numberEdges = jo.getInt("numberEdges");
                        }
                        element.rate = jo.getInt("rate");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        break;
                    case 5://表格Json字符串转对象
                        element = new TableElement(context, w, h, lb, false);
                        Gson gson = new Gson();
                        String cellWidthStr = jo.getString("cellWidth");
                        // Widths as written by convertElements2Json lack brackets, so "10.0,20.0"
                        // becomes "[10.0,20.0]" before Gson parses it; a value already starting
                        // with "[" is parsed unchanged.
                        if (cellWidthStr == null || !cellWidthStr.startsWith("[")) {
                            cellWidthStr = "[" + cellWidthStr + "]";
                        }

                        ((TableElement) element).columWidths = gson.fromJson(cellWidthStr, new TypeToken<List<Float>>() {
                        }.getType());
                        // Each stored column width is scaled back by 8 and the label scale, so
                        // 10.0 at scale 2 becomes 160.
                        if (((TableElement) element).columWidths != null) {
                            for (int t = 0; t < ((TableElement) element).columWidths.size(); t++) {
                                ((TableElement) element).columWidths.set(t, ((TableElement) element).columWidths.get(t) * 8.0f * lb.scale);
                            }
                        }
                        element.isLock = jo.getInt("isLock");
                        element.left = (float) jo.getDouble("left") * 8 * lb.scale;
                        ((TableElement) element).strokeWidth = (float) jo.getDouble("lineWidth");


                        // mergeArrStr was written as a raw array; getString yields its JSON text,
                        // which Gson turns into the merge beans.
                        String meargeJson = jo.getString("mergeArrStr");//合并格式
                        ((TableElement) element).mergeList = gson.fromJson(meargeJson, new TypeToken<List<TableMergeBean>>() {
                        }.getType());
                        if (((TableElement) element).mergeList != null && ((TableElement) element).mergeList.size() > 0) {
                            for (int i1 = 0; i1 < ((TableElement) element).mergeList.size(); i1++) {
                                TableMergeBean tableMergeBean = ((TableElement) element).mergeList.get(i1);
                                // Merge bounds are shifted up by one to match the 1-based cell
                                // keys used elsewhere.
                                int xMin = tableMergeBean.getxMin() + 1;//计算从零开始
                                int xMax = tableMergeBean.getxMax() + 1;//计算从零开始
                                int yMin = tableMergeBean.getyMin() + 1;
                                int yMax = tableMergeBean.getyMax() + 1;

                                // For bounds x 0 to 1 and y 0 to 0 the loops produce
                                // "|(1,1)|(2,1)", listing every cell the merge covers.
                                String pos = "";
                                for (int j = xMin; j <= xMax; j++) {
                                    for (int k = yMin; k <= yMax; k++) {
                                        pos += "|(" + j + "," + k + ")";
                                    }
                                }
                                Log.i("Tag3", pos);
                                //合并效果
                                DrawtableUtil.dataFormatConversion((TableElement) element, pos);
                            }
                        }
                        element.rate = jo.getInt("rate");

                        // Row heights get the same bracket wrapping and scaling as column widths.
                        String rowHeightStr = jo.getString("rowsHeight");
                        if (rowHeightStr == null || !rowHeightStr.startsWith("[")) {
                            rowHeightStr = "[" + rowHeightStr + "]";
                        }

                        ((TableElement) element).rowHeights = gson.fromJson(rowHeightStr, new TypeToken<List<Float>>() {
                        }.getType());
                        if (((TableElement) element).rowHeights != null) {
                            for (int t = 0; t < ((TableElement) element).rowHeights.size(); t++) {
                                ((TableElement) element).rowHeights.set(t, ((TableElement) element).rowHeights.get(t) * 8.0f * lb.scale);
                            }
                        }
                        ((TableElement) element).rowcount = jo.getInt("rows");
                        ((TableElement) element).cellcount = jo.getInt("cols");
                        element.top = (float) jo.getDouble("top") * 8 * lb.scale;
                        //设置表格内控件参数
                        String saveChildsStr = jo.getString("saveChildsStr");
                        // The cell list is parsed only when the text is non-empty; an empty table
                        // therefore leaves all cell maps as the constructor left them.
                        if (!TextUtils.isEmpty(saveChildsStr)) {
                            ArrayList<SaveChildsStrBean> saveChildsStrBeans = gson.fromJson(saveChildsStr, new TypeToken<ArrayList<SaveChildsStrBean>>() {
                            }.getType());
                            // Each bean's list index is turned back into a cell key with the
                            // column count read just above; a column count of 0 with a non-empty
                            // list would throw ArithmeticException, which is not caught here.
                            for (int m = 0; m < saveChildsStrBeans.size(); m++) {
                                //赋值给各子控件
                                int row = m / ((TableElement) element).cellcount + 1;
                                int col = m % ((TableElement) element).cellcount + 1;
                                String pos = row + "," + col;
                                SaveChildsStrBean saveChildsStrBean = saveChildsStrBeans.get(m);
                                // Only positive numbers and non-empty strings are written into the
                                // cell maps, so a zero or blank value leaves no entry and the cell
                                // uses the table's defaults.
                                if (saveChildsStrBean.getDdStep() > 0) {
                                    ((TableElement) element).textDdStep.put(pos, String.valueOf(saveChildsStrBean.getDdStep()));
                                }
                                if (saveChildsStrBean.getFontBlod() > 0) {
                                    ((TableElement) element).textBmap.put(pos, String.valueOf(saveChildsStrBean.getFontBlod()));
                                }
                                // A positive textRowSpace wins over textRow; when only textRow is
                                // positive, that value is stored instead, and the same rule
                                // applies to textCellSpace and textline below.
                                if (saveChildsStrBean.getTextRow() > 0 || saveChildsStrBean.getTextRowSpace() > 0) {
                                    ((TableElement) element).textRowmap.put(pos, saveChildsStrBean.getTextRowSpace() > 0 ? saveChildsStrBean.getTextRowSpace() + "" : saveChildsStrBean.getTextRow() + "");
                                }
                                if (saveChildsStrBean.getTextline() > 0 || saveChildsStrBean.getTextCellSpace() > 0) {
                                    ((TableElement) element).textlinemap.put(pos, saveChildsStrBean.getTextCellSpace() > 0 ? saveChildsStrBean.getTextCellSpace() + "" : saveChildsStrBean.getTextline() + "");
                                }
                                if (!TextUtils.isEmpty(saveChildsStrBean.get_content())) {
                                    ((TableElement) element).contentmap.put(pos, saveChildsStrBean.get_content());
                                }
                                if (saveChildsStrBean.getFontItalic() > 0) {
                                    ((TableElement) element).textImap.put(pos, String.valueOf(saveChildsStrBean.getFontItalic()));
                                }
                                if (saveChildsStrBean.getFontUnderline() > 0) {
                                    ((TableElement) element).textUmap.put(pos, String.valueOf(saveChildsStrBean.getFontUnderline()));
                                }
                                // The stored size value is converted back to an index, then kept
                                // as text as the size map expects.
                                if (saveChildsStrBean.getFontIndex() > 0) {
                                    ((TableElement) element).textsizemap.put(pos, String.valueOf(Threshold2Index(saveChildsStrBean.getFontIndex())));
                                }
                                if (saveChildsStrBean.getDataSourceColIndex() > 0) {
                                    ((TableElement) element).textExcelColIndex.put(pos, String.valueOf(saveChildsStrBean.getDataSourceColIndex()));
                                }
                                if (!TextUtils.isEmpty(saveChildsStrBean.getDataSourceColName())) {
                                    ((TableElement) element).textExcelSourceColName.put(pos, saveChildsStrBean.getDataSourceColName());
                                }
                                if (saveChildsStrBean.getFontDelete() > 0) {
                                    ((TableElement) element).textDmap.put(pos, String.valueOf(saveChildsStrBean.getFontDelete()));
                                }

                                ((TableElement) element).textInputMode.put(pos, String.valueOf(saveChildsStrBean.getDatamode()));
                                ((TableElement) element).textModemap.put(pos, String.valueOf(saveChildsStrBean.getTextMode()));
                                //获取字体名称
                                if (!TextUtils.isEmpty(saveChildsStrBean.getFamilyName())) {
                                    ((TableElement) element).textFontName.put(pos, saveChildsStrBean.getFamilyName());
                                    ((TableElement) element).textFont.put(pos, getFontByName(context, saveChildsStrBean.getFamilyName()));

                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // After the switch the element is finished in a fixed order: font size, then init,
                // then the stored rate. An entry whose type matches no case leaves element null,
                // so this call throws NullPointerException, which the JSONException handler does
                // not catch.
                element.setFontSize();
                element.init();
                element.rate(element.rate);
                elements.add(element);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return elements;
    }

    /**
     * 阈值转换成对应的分档
     */
    public static int Threshold2Index(double threshold) {
        // Values below the first entry return 0 and values above the last return the last index;
        // otherwise the first entry within 0.1 of the value is chosen, and a value that is within
        // range but not that close to any entry also returns 0.
        int index = 0;

        if (threshold < Global.fontRealArr[0]) {
            return 0;
        }

        if (threshold > Global.fontRealArr[Global.fontRealArr.length - 1]) {
            return Global.fontRealArr.length - 1;
        }

        for (int i = 0; i < Global.fontRealArr.length; i++) {

            // The 0.1 tolerance lets values that went through float-to-text-to-double conversion
            // still match their entry exactly once.
            if (Math.abs(threshold - (double) (Global.fontRealArr[i])) < 0.1d) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 通过字体名称获取字体
     */
    public static Typeface getFontByName(Context context, String fontName) {
        Typeface typeface = null;
        // Fonts are searched in the "dfonts" folder under the app's files directory, and the first
        // file whose name starts with fontName is used; File.listFiles gives no fixed order, so
        // with several matches the chosen file is not defined.
        String fditPath = context.getFilesDir() + "/dfonts/";
        File fontDir = new File(fditPath);
        if (fontDir.exists()) {
            File fileArray[] = fontDir.listFiles();
            for (File font : fileArray) {
                if (font.getName().startsWith(fontName)) {
                    typeface = Typeface.createFromFile(font.getPath());
                    break;
                }
            }

        }
        // Returns null when the folder does not exist or no file name matches, and callers store
        // that null as the element's typeface.
        return typeface;
    }

}
