/*
 * Models one item on a label design canvas: its position (left, top), size, rotation in `rate`,
 * font flags, selection state and content, with `type` choosing which concrete element subclass it
 * is. The constructor loads the resize and delete handle bitmaps once into static fields and sizes
 * the corner hit zones from the delete icon. clone() and cloneElement() switch on `type` and
 * rebuild a new subclass instance field by field instead of copying memory. isscale() and
 * isDelete() hit-test the two corner handles, and zoomOtherSelected() spreads a resize to every
 * other selected element on the shared drag view's label. The textalign helpers draw content one
 * character at a time with `textCellSpace` gaps, and the EAN-13, EAN-8 and UPC-A helpers place the
 * human-readable digits in gaps cut into the bars.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavex.app.R;
import com.ixtavex.app.attributes.FontName;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.uitls.AppUtil;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.ixtavex.app.view.stv.tool.Global;

import java.util.UUID;

/**
 * Base type for every label element; code elsewhere tells the subclasses apart by the `type` code
 * set on each instance, not only by instanceof.
 */
public class Element extends Property implements Cloneable {
    /**
     * Set from MultiLanguageUtils.isRTL when the element is built. When true, getContentWhidth
     * measures the whole string in one call and textalignRight draws text elements as one string.
     */
    public boolean isArab = false;
    /**
     * Divisor applied to width or height to get the drawing box in the alignment and barcode
     * helpers; for example a width of 200 with ratio 2 gives a 100-unit box, and the default of 1
     * leaves sizes unchanged.
     */
    public float compressionRatio = 1.0f;
    /**
     * Side length of the square hit zones used by isscale and isDelete; the constructor replaces
     * the default with the delete icon's pixel width.
     */
    public int scaleImageWidth = 25;
    public int inputMode = 0;
    public int ddStep = 0;
    public String familyName = "serif";
    public int fontBlod = 0;
    public int fontItalic = 0;
    public int fontUnderline = 0;
    public int fontDelete = 0;
    public float height;
    /**
     * Each instance draws a fresh random UUID from this initializer, so every element built by
     * clone or cloneElement gets its own id rather than the source's.
     */
    public String entityId = UUID.randomUUID().toString();
    public FontName mFontName = new FontName();
    public float left;
    public float top;
    public Context _context;
    public Label lb;
    public Typeface typeface;
    public int fontIndex = 7;
    /**
     * Field initializers run in declaration order, so fontIndex is already 7 here; changing
     * fontIndex later does not recompute fontSize.
     */
    public float fontSize = Global.fontSize[fontIndex] * 8.0f;
    public float textCellSpace = 0;
    public String timedeviation = "0";
    public String datedeviation = "0";
    public float scale = 1;
    /**
     * Element kind used by the clone switches: 1 text, 2 1D barcode, 3 2D code, 4 image, 5 table,
     * 6 line, 7 rectangle, 8 logo, 9 time. The default of -1 falls to the branch that returns the
     * element itself.
     */
    public int type = -1;
    public String Title = "";
    /**
     * 0 makes zoomOtherSelected resize along the width; any other value resizes along the height.
     */
    public int zoomdirect = 0;
    public boolean ismoving = false;
    public boolean isselected = false;
    public boolean isLastSelected = false;
    public boolean isclicked = false;
    public boolean iszoom = false;
    public float width;
    public String _content = "";
    public boolean backselected = false;
    /**
     * Rotation in degrees. The alignment helpers swap width and height for 90 and 270, and
     * zoomOtherSelected handles only 0, 90, 180 and 270 for text.
     */
    public int rate = 0;
    public boolean isNew = false;
    public int isLock = 0;
    public int rfidisLock = 0;
    public int isPrinter = 1;
    /**
     * The four handle bitmaps are static, so all elements in the process share them, and each is
     * decoded only by the first constructor call that finds it null.
     */
    static Bitmap puBitmap;
    static Bitmap puvBitmap;
    static Bitmap puhBitmap;
    static Bitmap deleteBitmap;

    /**
     * With a null context or label the constructor returns at once, leaving _context and lb null,
     * familyName "serif" and scaleImageWidth 25. Methods that read lb or _context, such as the
     * text helpers, need both to be non-null.
     */
    public Element(Context context, Label label) {
        if (context == null || label == null) {
            return;
        }
        this._context = context;
        this.lb = label;
        // 设置等比放大图片
        if (puBitmap == null) {
            puBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.diagonal_expansion_button);
        }

        if (puvBitmap == null) {
            puvBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.up_and_down_expansion_button);
        }

        if (puhBitmap == null) {
            puhBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.left_and_right_expansion_button);
        }

        if (deleteBitmap == null) {
            deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_delete_label_element);
        }
        // Takes the font that AppUtil holds at construction time, overriding the "serif" default;
        // a later change to AppUtil.fontName does not reach existing elements.
        this.familyName = AppUtil.fontName;
        // The hit zone is sized to the delete icon, so the corner target matches the drawn icon
        // size on this device's resources.
        this.scaleImageWidth = deleteBitmap.getWidth();
        // Cached once here; note that several text helpers call MultiLanguageUtils.isRTL again on
        // every draw instead of reading this field.
        isArab = MultiLanguageUtils.isRTL(context);
    }

    /**
     * Hook that subclasses override to rebuild their drawing after a size change;
     * zoomOtherSelected calls it on each element it resizes. The base version does nothing.
     */
    public void init() {
    }

    /**
     * Hook for applying a rotation; the base version ignores the value.
     */
    public void rate(int rate) {
    }

    /**
     * Hook for drag-resizing from the previous and current touch points; the base version does
     * nothing.
     */
    public void zoom(float movingX, float movingY, float preMoveX, float preMoveY) {
    }

    /**
     * Points this element at the target label first, so the copy's constructor receives that
     * label; the source element stays bound to the new label afterwards as well.
     */
    public Element clone(Label label) throws CloneNotSupportedException {
        this.lb = label;
        return clone();
    }

    @Override
    public Element clone() throws CloneNotSupportedException {
        super.clone();
        Element element = null;
        // The cast in each case assumes `type` matches the runtime subclass; a mismatch throws
        // ClassCastException.
        switch (this.type) {
            case 1: // text

                TextElement oldText = (TextElement) this;
                // The text copy keeps the raw width and height and copies them again after
                // construction, so the final size matches the source even if the constructor
                // adjusts it.
                TextElement newText = new TextElement(this._context, this._content, this.width, this.height, this.lb);
                newText.inputMode = inputMode;
                newText.textCellSpace = textCellSpace;
                newText.dataSourceColIndex = oldText.dataSourceColIndex;
                newText.dataSourceColName = oldText.dataSourceColName;
                newText.textMode = oldText.textMode;
                newText.top = oldText.top;
                newText.left = oldText.left;
                newText.scale = oldText.scale;
                newText.autoBreak = oldText.autoBreak;
                newText.textRowMode = oldText.textRowMode;
                newText.textRowSpace = oldText.textRowSpace;

                newText.familyName = oldText.familyName;
                newText.typeface = oldText.typeface;
                newText.fontBlod = oldText.fontBlod;
                newText.fontUnderline = oldText.fontUnderline;
                newText.fontDelete = oldText.fontDelete;
                newText.fontIndex = oldText.fontIndex;
                newText.rate = oldText.rate;
                newText.fontItalic = oldText.fontItalic;
                newText.isPrinter = oldText.isPrinter;
                newText.ddStep = oldText.ddStep;
                newText.isAntiWhite = oldText.isAntiWhite;
                newText.width = this.width;
                newText.height = this.height;
                element = newText;
                break;
            case 2: // 1D barcode

                Barcode1dElement oldBarcode1d = (Barcode1dElement) this;

                Log.i("TAG", "一维码44444444");
                // Width and height are divided by the label's scalingRatio before the constructor
                // gets them; for example a width of 300 with ratio 1.5 passes 200. This needs lb
                // to be set.
                Barcode1dElement newBarcodeText = new Barcode1dElement(this._context, this._content, this.width / this.lb.scalingRatio, this.height / this.lb.scalingRatio, 0, this.lb);
                newBarcodeText.scale = oldBarcode1d.scale;
                newBarcodeText.top = oldBarcode1d.top;
                newBarcodeText.left = oldBarcode1d.left;
                newBarcodeText.bformat = oldBarcode1d.bformat;
                newBarcodeText.fontDelete = oldBarcode1d.fontDelete;
                newBarcodeText.dataSourceColIndex = oldBarcode1d.dataSourceColIndex;
                newBarcodeText.inputMode = oldBarcode1d.inputMode;
                newBarcodeText.dataSourceColName = oldBarcode1d.dataSourceColName;
                newBarcodeText.textPlace = oldBarcode1d.textPlace;
                newBarcodeText.fontBlod = oldBarcode1d.fontBlod;
                newBarcodeText.dataSourceRowIndex = oldBarcode1d.dataSourceRowIndex;
                newBarcodeText.familyName = oldBarcode1d.familyName;
                newBarcodeText.barcodeFormat = oldBarcode1d.barcodeFormat;
                newBarcodeText.textMode = oldBarcode1d.textMode;
                newBarcodeText.ddStep = oldBarcode1d.ddStep;
                newBarcodeText.fontIndex = oldBarcode1d.fontIndex;
                newBarcodeText.fontUnderline = oldBarcode1d.fontUnderline;
                newBarcodeText.typeface = oldBarcode1d.typeface;
                newBarcodeText.rate = oldBarcode1d.rate;
                newBarcodeText.fontItalic = oldBarcode1d.fontItalic;
                newBarcodeText.isPrinter = oldBarcode1d.isPrinter;
                newBarcodeText.textCellSpace = oldBarcode1d.textCellSpace;

                element = newBarcodeText;
                break;
            case 3: // 2D code
                Barcode2dElement oldBarcode2d = (Barcode2dElement) this;
                // The 2D code copy gets its position in the constructor and its size divided by
                // scalingRatio, the same way as the 1D barcode case.
                Barcode2dElement newBarcode2dText = new Barcode2dElement(this._context, this._content, oldBarcode2d.left, oldBarcode2d.top, oldBarcode2d.width / this.lb.scalingRatio, oldBarcode2d.height / this.lb.scalingRatio, this.lb);
                newBarcode2dText.scale = oldBarcode2d.scale;
                newBarcode2dText.dataSourceRowIndex = oldBarcode2d.dataSourceRowIndex;
                newBarcode2dText.ddStep = oldBarcode2d.ddStep;
                newBarcode2dText.dataSourceColName = oldBarcode2d.dataSourceColName;
                newBarcode2dText.dataSourceColIndex = oldBarcode2d.dataSourceColIndex;
                newBarcode2dText.inputMode = oldBarcode2d.inputMode;
                newBarcode2dText.isPrinter = oldBarcode2d.isPrinter;
                newBarcode2dText.rate = oldBarcode2d.rate;
                newBarcode2dText.barcodeType = oldBarcode2d.barcodeType;
                newBarcode2dText.encoding = oldBarcode2d.encoding;
                newBarcode2dText.left = oldBarcode2d.left;
                newBarcode2dText.top = oldBarcode2d.top;
                newBarcode2dText.errorCorrectionLevel = oldBarcode2d.errorCorrectionLevel;
                newBarcode2dText.datamode = oldBarcode2d.datamode;
                newBarcode2dText.isShowLogo = oldBarcode2d.isShowLogo;

                element = newBarcode2dText;
                break;
            case 4: // image
                ImageElement oldImage = (ImageElement) this;
                // The copy shares the source's tempBitmap reference rather than a duplicated
                // bitmap.
                ImageElement newImageText = new ImageElement(this._context, oldImage.tempBitmap, oldImage.width, oldImage.height, oldImage.imageUrlString, this.lb);
                newImageText.scale = oldImage.scale;
                newImageText.isPrinter = oldImage.isPrinter;
                newImageText.tempBitmap = oldImage.tempBitmap;
                newImageText.left = oldImage.left;
                newImageText.top = oldImage.top;
                newImageText.rate = oldImage.rate;
                newImageText.isblack = oldImage.isblack;
                element = newImageText;
                break;
            case 5: // table
                TableElement oldTable = (TableElement) this;
                // addAll and putAll below append to whatever the constructor put in these lists
                // and maps. They copy references to the entries, so mutable entry objects are
                // shared between source and copy.
                TableElement newTableText = new TableElement(this._context, oldTable.width, oldTable.height, this.lb, true);
                newTableText.scale = oldTable.scale;
                newTableText.rowcount = oldTable.rowcount;
                newTableText.cellcount = oldTable.cellcount;
                // Row heights and column widths are copied before the cell maps so that the copy
                // keeps the source's table geometry.
                newTableText.rowHeights.addAll(oldTable.rowHeights);
                newTableText.columWidths.addAll(oldTable.columWidths);
                newTableText.isPrinter = oldTable.isPrinter;
                newTableText.left = oldTable.left;
                newTableText.top = oldTable.top;
                newTableText.strokeWidth = oldTable.strokeWidth;
                newTableText.rate = oldTable.rate;
                newTableText.rowmap.putAll(oldTable.rowmap);
                newTableText.colummap.putAll(oldTable.colummap);

                // The merge list and the per-cell text, style, data-source and font maps carry the
                // table's cell content into the copy.
                newTableText.mergeList.addAll(oldTable.mergeList);
                newTableText.contentmap.putAll(oldTable.contentmap);
                newTableText.textsizemap.putAll(oldTable.textsizemap);
                newTableText.textRowmap.putAll(oldTable.textRowmap);
                newTableText.textlinemap.putAll(oldTable.textlinemap);
                newTableText.textModemap.putAll(oldTable.textModemap);

                newTableText.textBmap.putAll(oldTable.textBmap);
                newTableText.textImap.putAll(oldTable.textImap);
                newTableText.textUmap.putAll(oldTable.textUmap);
                newTableText.textDmap.putAll(oldTable.textDmap);
                newTableText.textDdStep.putAll(oldTable.textDdStep);
                newTableText.textInputMode.putAll(oldTable.textInputMode);
                newTableText.textExcelRowIndex.putAll(oldTable.textExcelRowIndex);
                newTableText.textExcelColIndex.putAll(oldTable.textExcelColIndex);

                newTableText.textExcelSourceColName.putAll(oldTable.textExcelSourceColName);
                newTableText.fontIndex = oldTable.fontIndex;
                newTableText.textFontName.putAll(oldTable.textFontName);
                newTableText.textFont.putAll(oldTable.textFont);

                element = newTableText;
                break;
            case 6: // line
                LineElement oldLine = (LineElement) this;
                // The line constructor receives half of the stored height, while the width is
                // passed unchanged.
                LineElement newLineText = new LineElement(this._context, oldLine.width, oldLine.height / 2, this.lb);
                newLineText.scale = oldLine.scale;
                newLineText.lineSpace = oldLine.lineSpace;
                newLineText.left = oldLine.left;
                newLineText.top = oldLine.top;
                newLineText.rate = oldLine.rate;
                newLineText.isPrinter = oldLine.isPrinter;
                newLineText.lineType = oldLine.lineType;
                element = newLineText;
                break;
            case 7: // rectangle
                RectElement oldRect = (RectElement) this;
                RectElement newRect = new RectElement(this._context, oldRect.width, oldRect.height, this.lb);
                newRect.scale = oldRect.scale;
                newRect.lineStrokeWidth = oldRect.lineStrokeWidth;
                newRect.isPrinter = oldRect.isPrinter;
                newRect.left = oldRect.left;
                newRect.top = oldRect.top;
                newRect.lineType = oldRect.lineType;
                newRect.lineStyle = oldRect.lineStyle;
                newRect.rectRound = oldRect.rectRound;
                newRect.fillRect = oldRect.fillRect;
                newRect.numberEdges = oldRect.numberEdges;
                // Reads this element's own rate, which is the same object as oldRect here.
                newRect.rate = rate;
                element = newRect;
                break;
            case 8: // logo

                LogoElement oldLogo = (LogoElement) this;
                LogoElement newLogo = new LogoElement(this._context, oldLogo.tempBitmap, oldLogo.imageUrlString, this.lb);
                newLogo.width = oldLogo.width;
                newLogo.height = oldLogo.height;
                newLogo.scale = oldLogo.scale;
                newLogo.left = oldLogo.left;
                newLogo.top = oldLogo.top;
                newLogo.rate = rate;
                newLogo.width = oldLogo.width;
                newLogo.height = oldLogo.height;
                newLogo.isPrinter = oldLogo.isPrinter;
                newLogo.isblack = oldLogo.isblack;
                element = newLogo;
                break;
            case 9: // time

                TimeElement timeElement = (TimeElement) this;
                // The time copy passes the source's `time` value to the constructor and then
                // copies the date and time formats and their deviation strings.
                TimeElement newTimeElement = new TimeElement(this._context, this._content, this.width, this.height, timeElement.time, this.lb);
                newTimeElement.textCellSpace = textCellSpace;
                newTimeElement.dataSourceColIndex = timeElement.dataSourceColIndex;
                newTimeElement.dataSourceColName = timeElement.dataSourceColName;
                newTimeElement.textMode = timeElement.textMode;
                newTimeElement.top = timeElement.top;
                newTimeElement.left = timeElement.left;
                newTimeElement.scale = timeElement.scale;
                newTimeElement.autoBreak = timeElement.autoBreak;
                newTimeElement.textRowMode = timeElement.textRowMode;
                newTimeElement.textRowSpace = timeElement.textRowSpace;

                newTimeElement.familyName = timeElement.familyName;
                newTimeElement.typeface = timeElement.typeface;
                newTimeElement.fontBlod = timeElement.fontBlod;
                newTimeElement.fontDelete = timeElement.fontDelete;
                newTimeElement.fontIndex = timeElement.fontIndex;
                newTimeElement.fontUnderline = timeElement.fontUnderline;
                newTimeElement.rate = rate;
                newTimeElement.fontItalic = timeElement.fontItalic;
                newTimeElement.isPrinter = timeElement.isPrinter;
                newTimeElement.ddStep = timeElement.ddStep;
                newTimeElement.date_format = timeElement.date_format;
                newTimeElement.timedeviation = timeElement.timedeviation;
                newTimeElement.datedeviation = timeElement.datedeviation;
                newTimeElement.time_format = timeElement.time_format;
                element = newTimeElement;
                break;
            default:
                // Unknown types return this same instance, so callers get the source object back
                // rather than a copy.
                element = this;
                break;
        }
        return element;


    }

    /**
     * Builds a lighter copy on another label. Most kinds get fixed default sizes (text 200 by 50,
     * 1D barcode 400 by 200, 2D code 200 by 200) and only the position plus a few flags. Time
     * elements (type 9) have no case here and return the element itself.
     */
    public Element cloneElement(Label label) {
        Element element = null;
        switch (this.type) {
            case 1: // text
                TextElement oldText = (TextElement) this;
                TextElement newText = new TextElement(this._context, this._content, 200, 50, label);
                newText.top = oldText.top;
                newText.left = oldText.left;
                element = newText;
                break;
            case 2: // 1D barcode

                Barcode1dElement oldBarcode1d = (Barcode1dElement) this;

                Log.i("TAG", "一维码55555555");
                // Passes 1 as the fifth constructor argument where clone() passes 0.
                Barcode1dElement newbarcode1d = new Barcode1dElement(this._context, this._content, 400, 200, 1, label);
                newbarcode1d.top = oldBarcode1d.top;
                newbarcode1d.left = oldBarcode1d.left;
                element = newbarcode1d;
                break;
            case 3: // 2D code
                Barcode2dElement oldBarcode2d = (Barcode2dElement) this;
                // The 100, 100 position given to the constructor is replaced by the source
                // position on the next two lines.
                Barcode2dElement newBarcode2dText = new Barcode2dElement(this._context, this._content, 100, 100, 200, 200, label);
                newBarcode2dText.left = oldBarcode2d.left;
                newBarcode2dText.top = oldBarcode2d.top;
                element = newBarcode2dText;
                break;
            case 4: // image
                ImageElement oldImage = (ImageElement) this;
                // Uses the image constructor without a URL argument and sets imageUrlString
                // afterwards.
                ImageElement newImageTemp = new ImageElement(this._context, oldImage.tempBitmap, oldImage.width, oldImage.height, label);
                newImageTemp.isPrinter = oldImage.isPrinter;
                newImageTemp.imageUrlString = oldImage.imageUrlString;
                newImageTemp.tempBitmap = oldImage.tempBitmap;
                newImageTemp.left = oldImage.left;
                newImageTemp.top = oldImage.top;
                newImageTemp.rate = oldImage.rate;
                element = newImageTemp;
                break;
            case 5: // table
                TableElement oldTable = (TableElement) this;
                TableElement newTable = new TableElement(this._context, oldTable.width, oldTable.height, label, true);
                newTable.rowcount = oldTable.rowcount;
                newTable.isPrinter = oldTable.isPrinter;
                newTable.left = oldTable.left;
                newTable.top = oldTable.top;
                newTable.strokeWidth = oldTable.strokeWidth;
                newTable.cellcount = oldTable.cellcount;
                newTable.rate = oldTable.rate;
                element = newTable;
                break;
            case 6: // line
                LineElement oldLine = (LineElement) this;
                LineElement newLine = new LineElement(this._context, oldLine.width, oldLine.height / 2, label);
                newLine.lineSpace = oldLine.lineSpace;
                newLine.left = oldLine.left;
                newLine.top = oldLine.top;
                newLine.isPrinter = oldLine.isPrinter;
                newLine.lineType = oldLine.lineType;
                element = newLine;
                break;
            case 7: // rectangle
                RectElement oldRect = (RectElement) this;
                RectElement newRect = new RectElement(this._context, oldRect.width, oldRect.height, label);
                newRect.isPrinter = oldRect.isPrinter;
                newRect.left = oldRect.left;
                newRect.top = oldRect.top;
                newRect.rectRound = oldRect.rectRound;
                newRect.fillRect = oldRect.fillRect;
                element = newRect;
                break;
            case 8: // logo

                LogoElement oldLogo = (LogoElement) this;
                // The logo constructor takes only the bitmap and label here; size and URL are
                // copied after construction.
                LogoElement newLogo = new LogoElement(this._context, oldLogo.tempBitmap, label);
                newLogo.left = oldLogo.left;
                newLogo.top = oldLogo.top;
                newLogo.width = oldLogo.width;
                newLogo.height = oldLogo.height;
                newLogo.isPrinter = oldLogo.isPrinter;
                newLogo.imageUrlString = oldLogo.imageUrlString;
                element = newLogo;
                break;
            default:
                element = this;
                break;
        }
        return element;
    }

    /**
     * The base draw only outlines a selected element; a new Paint is allocated on each call.
     */
    public void draw(Canvas canvas) {
        if (this.isselected) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int color = Color.parseColor("#ff0000");
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);//设置空心
            paint.setStrokeWidth(5.0f);

            // The red outline sits 5 units outside each edge. For example left 10, top 20, width
            // 100, height 40 gives a rectangle from (5, 15) to (115, 65).
            canvas.drawRect(this.left - 5f, this.top - 5f, this.left + width + 5f, this.top + this.height + 5f, paint);
        }
    }

    public Element isscale(float x, float y) {
        // scaleImageWidth / 2 is integer division, so an icon width of 25 gives a half-size of 12.
        // With left 100, width 200 and a 40-pixel icon, x must fall in 280..320, centred on the
        // bottom-right corner, and likewise for y.
        if (x >= this.left + this.width - this.scaleImageWidth / 2 && x <= this.left + this.width + this.scaleImageWidth / 2 && y >= this.top + this.height - this.scaleImageWidth / 2 && y <= this.top + this.height + this.scaleImageWidth / 2) {
            // Returning the element itself rather than a boolean lets callers keep the hit element
            // directly; a miss returns null.
            return this;
        } else {
            return null;
        }
    }


    public Element isDelete(float x, float y) {
        // The same square test as isscale, but centred on the top-left corner where the delete
        // icon sits.
        if (x >= this.left - this.scaleImageWidth / 2 && x <= this.left + this.scaleImageWidth / 2 && y >= this.top - this.scaleImageWidth / 2 && y <= this.top + this.scaleImageWidth / 2) {
            return this;
        } else {
            return null;
        }
    }


    /**
     * No-op selection hooks for subclasses; the three overloads take no input, a flag, or a touch
     * point.
     */
    public void selecting(boolean hasElementSelected) {
    }

    public void selecting() {
    }

    public void selecting(float x, float y) {
    }

    //同步缩放其它被选中的元素
    void zoomOtherSelected(float w, float h) {
        // Minimum size of one table row or column: label scale times 8, so a scale of 1 gives 8
        // units per cell.
        float inch = DrawArea.dragView.lb.scale * 8.0f;
        // Spreading the resize happens only while the label is in multi-select mode (isMunSelect
        // == 1), and it reads the label through the static DrawArea.dragView.
        if (DrawArea.dragView.lb.isMunSelect == 1) {
            for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                final Element otheElement = DrawArea.dragView.lb.Elements.get(i);
                if (otheElement.isselected) {
                    // Each selected element takes this element's resize axis, so the generic
                    // branch below resizes along the same direction.
                    otheElement.zoomdirect = zoomdirect;
                    if (otheElement instanceof TableElement) {
                        TableElement te = (TableElement) otheElement;
                        float old = 0;
                        if (zoomdirect == 0) {
                            old = te.width;
                            te.width = te.width + w;
                            // A table never shrinks below one minimum cell per column; for example
                            // 3 columns at scale 1 give a floor of 24.
                            if (te.width <= (te.cellcount) * inch) {
                                te.width = (te.cellcount) * inch;
                            }
                            for (int j = 0; j < te.columWidths.size(); j++) {
                                // Each column keeps its share of the width: a 50-wide column of an
                                // old 200 becomes 75 when the table grows to 300. It is then
                                // raised to at least one minimum cell.
                                float newWidth = te.columWidths.get(j) / old * te.width;
                                if (newWidth < inch) {
                                    newWidth = inch;
                                }
                                te.columWidths.set(j, newWidth);
                                // The listener, when set, is told each new column width so it can
                                // update its own state.
                                if (te.mZoomWChangedListener != null) {
                                    te.mZoomWChangedListener.zoomColumW(j, ((Float) newWidth).floatValue());
                                }

                            }
                        } else {
                            old = te.height;
                            te.height = te.height + h;
                            // Height uses the same rule as width: at least rowcount minimum cells,
                            // then each row is scaled by its share and raised to the minimum.
                            if (te.height <= (te.rowcount) * inch) {
                                te.height = (te.rowcount) * inch;
                            }
                            for (int j = 0; j < te.rowHeights.size(); j++) {
                                float newHeight = 0;
                                newHeight = te.rowHeights.get(j) / old * te.height;
                                if (newHeight < inch) {
                                    newHeight = inch;
                                }
                                te.rowHeights.set(j, newHeight);
                                if (te.mZoomHChangedListener != null) {
                                    te.mZoomHChangedListener.zoomRowH(j, ((Float) newHeight).floatValue());
                                }
                            }
                        }
                    } else if (otheElement instanceof TextElement) {
                        TextElement te = (TextElement) otheElement;
                        // The resize depends on the text's rotation. 0 grows the width and 90
                        // grows the height. 180 shrinks the width by w and moves left by w, and
                        // 270 does the same with height and top, so the right or bottom edge stays
                        // put unless the 50 floor kicks in. Other rate values leave the size
                        // alone.
                        switch (te.rate) {
                            case 0:
                                te.width = te.width + w;
                                if (te.width <= 50) {
                                    te.width = 50;
                                }
                                break;
                            case 90:
                                te.height = te.height + h;
                                if (te.height <= 50) {
                                    te.height = 50;
                                }
                                break;
                            case 180:
                                te.width = te.width - w;
                                te.left = te.left + w;
                                if (te.width <= 50) {
                                    te.width = 50;
                                }
                                break;
                            case 270:
                                te.height = te.height - h;
                                te.top = te.top + h;
                                if (te.height <= 50) {
                                    te.height = 50;
                                }
                                break;
                            default:
                                break;

                        }
                        // Applies the dragged element's rotation to this text element and rebuilds
                        // its bitmap before init runs below.
                        te.rate(this.rate);
                        te.initBitmap();

                    } else if (otheElement instanceof Barcode2dElement) {
                        Barcode2dElement te = (Barcode2dElement) otheElement;

                        // Both sides of a 2D code grow by the horizontal delta w, so their
                        // difference is kept; each side is then held at a floor of 50.
                        te.width += w;
                        te.height += w;
                        if (te.width <= 50) {
                            te.width = 50;
                        }
                        if (te.height <= 50) {
                            te.height = 50;
                        }
                    } else {
                        // Every other kind grows along the axis copied from the dragged element,
                        // with a floor of 50 on the changed side.
                        if (otheElement.zoomdirect == 0) {
                            otheElement.width = otheElement.width + w;
                            if (otheElement.width <= 50) {
                                otheElement.width = 50;
                            }
                        } else {
                            otheElement.height = otheElement.height + h;
                            if (otheElement.height <= 50) {
                                otheElement.height = 50;
                            }
                        }
                    }

                    // Called for each resized element after its new size is set, so subclasses
                    // rebuild from the final values.
                    otheElement.init();
                }
            }
        }
    }

    public void setFontSize() {
    }

    /**
     * Overload that draws without the black background.
     */
    protected void textalignPP(float x, float y, float textHeight,
                               String content, Paint paint, Canvas canvas, float r) {
        textalignPP(x, y, textHeight, content, paint, canvas, r, false);
    }

    /**
     * Draws left-aligned from x and adds the extra gap r after every character on top of
     * textCellSpace. Content of zero or one character goes to the final branch unchanged, so it
     * gets no background and no colour change.
     */
    protected void textalignPP(float x, float y, float textHeight,
                               String content, Paint paint, Canvas canvas, float r, boolean isAntiWhite) {
        char[] chars = content.toCharArray();
        int count = chars.length;
        if (count > 1) {
            float eleWidth = 0.0f;
            float eleHeight = 0.0f;
            // For 90 and 270 degrees the box is measured on the swapped sides, because the text
            // runs along the element's height.
            if (this.rate == 90 || this.rate == 270) {
                eleWidth = (height / compressionRatio);
                eleHeight = (width / compressionRatio);
            } else {
                eleWidth = (this.width / compressionRatio);
                eleHeight = (this.height / compressionRatio);
            }
            // Inverse mode fills the whole box black and turns the paint white. Otherwise the
            // paint is forced to black. Either way the caller's paint colour is overwritten and
            // stays changed after return.
            if (isAntiWhite) {
                paint.setColor(Color.WHITE);
                Paint bgPaint = new Paint();
                bgPaint.setColor(Color.BLACK);
                bgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y, (x + eleWidth), (y + eleHeight), bgPaint);
            } else {
                paint.setColor(Color.BLACK);
            }
            // Right-to-left text elements are drawn as one string so the platform can shape
            // connected glyphs; per-character drawing would break them apart.
            if (MultiLanguageUtils.isRTL(_context) && type == 1) {//阿拉伯文本串绘制

                // The baseline sits four fifths of textHeight below y; for example textHeight 50
                // puts it at y + 40.
                canvas.drawText(content, x, y + (textHeight) - textHeight / 5.0f, paint);
            } else {


                for (int k = 0; k < count; k++) {
                    String t = String.valueOf(chars[k]);
                    float s = getContentWhidth(paint, t);
                    canvas.drawText(t, x, y + (textHeight) - textHeight / 5.0f, paint);
                    // The gap is textCellSpace times 8 times the label scale; textCellSpace 1 at
                    // scale 2 adds 16 units between characters, plus r.
                    float spaceWidth = textCellSpace * 8.0f * lb.scale;
                    x += s + spaceWidth + r;
                }
            }
        } else {
            canvas.drawText(content, x, y + (textHeight) - textHeight / 5.0f, paint);
        }
    }

    protected void textalignRight(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        textalignRight(x, y, textHeight, content, paint, canvas, false);
    }

    /**
     * Places the text so that its last character ends at the box's right edge. With a box of 300,
     * text width 120, 5 characters and a 4-unit gap, start is x + 300 - 120 - 16 = x + 164.
     */
    protected void textalignRight(float x, float y, float textHeight, String content, Paint paint, Canvas canvas, boolean isAntiWhite) {
        char[] chars = content.toCharArray();
        float tbwidth = getContentWhidth(paint, content);
        float eleWidth = 0.0f;
        float eleHeight = 0.0f;
        if (this.rate == 90 || this.rate == 270) {
            eleWidth = (height / compressionRatio);
            eleHeight = (width / compressionRatio);
        } else {
            eleWidth = (this.width / compressionRatio);
            eleHeight = (this.height / compressionRatio);
        }
        if (isAntiWhite) {
            paint.setColor(Color.WHITE);
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.BLACK);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, (x + eleWidth), (y + eleHeight), bgPaint);
        } else {
            paint.setColor(Color.BLACK);
        }
        // Only the gaps between characters count (length minus one), which matches the loop below,
        // where the last character's trailing gap is never used.
        float start = x + (eleWidth - tbwidth - textCellSpace * 8.0f * lb.scale * (chars.length - 1));
        // This helper uses the isArab value cached at construction, while the other alignment
        // helpers ask MultiLanguageUtils.isRTL on each call.
        if (isArab && type == 1) {//阿拉伯文本串绘制
            canvas.drawText(content, start, y + textHeight - textHeight / 5.0f, paint);
        } else {
            for (int k = 0; k < chars.length; k++) {
                String t = String.valueOf(chars[k]);
                float s = getContentWhidth(paint, t);
                canvas.drawText(t, start, y + textHeight - textHeight / 5.0f, paint);
                start += s + textCellSpace * 8.0f * lb.scale;
            }
        }
    }

    protected void textalignCenter(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        textalignCenter(x, y, textHeight, content, paint, canvas, false);
    }

    /**
     * Centres the text in the box using half the leftover width: with a box of 300, text width
     * 120, 5 characters and a 4-unit gap, start is x + (300 - 120 - 16) / 2 = x + 82.
     */
    protected void textalignCenter(float x, float y, float textHeight, String content, Paint paint, Canvas canvas, boolean isAntiWhite) {
        float eleWidth = 0.0f;
        float eleHeight = 0.0f;
        if (this.rate == 90 || this.rate == 270) {
            eleWidth = (height / compressionRatio);
            eleHeight = (width / compressionRatio);
        } else {
            eleWidth = (this.width / compressionRatio);
            eleHeight = (this.height / compressionRatio);
        }
        if (isAntiWhite) {
            paint.setColor(Color.WHITE);
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.BLACK);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, (x + eleWidth), (y + eleHeight), bgPaint);
        } else {
            paint.setColor(Color.BLACK);
        }
        char[] chars = content.toCharArray();
        int count = chars.length;
        // Width is the per-character sum from getContentWhidth, the same measure the loop below
        // advances by, so the centring matches what is drawn.
        float tbwidth = getContentWhidth(paint, content);
        float start = x + (eleWidth - tbwidth - textCellSpace * 8.0f * lb.scale * (count - 1)) / 2;
        if (MultiLanguageUtils.isRTL(_context) && type == 1) {//阿拉伯文本串绘制
            canvas.drawText(content, start, y + textHeight - textHeight / 5.0f, paint);

        } else {
            for (int k = 0; k < count; k++) {
                String t = String.valueOf(chars[k]);
                float s = getContentWhidth(paint, t);
                canvas.drawText(t, start, y + textHeight - textHeight / 5.0f, paint);
                start += s + textCellSpace * 8.0f * lb.scale;
            }
        }
    }

    protected void textalignLeft(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        textalignLeft(x, y, textHeight, content, paint, canvas, false);
    }

    /**
     * Draws from x with no offset; the box size matters here only for the inverse background.
     */
    protected void textalignLeft(float x, float y, float textHeight, String content, Paint paint, Canvas canvas, boolean isAntiWhite) {

        char[] chars = content.toCharArray();
        int count = chars.length;
        float eleWidth = 0.0f;
        float eleHeight = 0.0f;
        if (this.rate == 90 || this.rate == 270) {
            eleWidth = (height / compressionRatio);
            eleHeight = (width / compressionRatio);
        } else {
            eleWidth = (this.width / compressionRatio);
            eleHeight = (this.height / compressionRatio);
        }
        if (isAntiWhite) {
            paint.setColor(Color.WHITE);
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.BLACK);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, (x + eleWidth), (y + eleHeight), bgPaint);
        } else {
            paint.setColor(Color.BLACK);
        }
        if (MultiLanguageUtils.isRTL(_context) && type == 1) {//阿拉伯文本串绘制
            canvas.drawText(content, x, y + (textHeight) - textHeight / 5.0f, paint);

        } else {
            for (int k = 0; k < count; k++) {
                String t = String.valueOf(chars[k]);
                float s = getContentWhidth(paint, t);
                canvas.drawText(t, x, y + (textHeight) - textHeight / 5.0f, paint);
                x += s + textCellSpace * 8.0f * lb.scale;
            }
        }
    }

    /**
     * Lays out the 13 EAN-13 digits: the first to the left of the bars, digits 1 to 6 in a white
     * gap on the left half, and 7 to 12 in a gap on the right half. Content must have at least 13
     * characters or the indexing throws.
     */
    protected void textalignEan_13Center(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        // Every digit is assumed as wide as "5", so the spacing works out only for fonts with
        // equal digit widths.
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = 0;
        if (this.rate == 90 || this.rate == 270) {
            barCodeWidth = (height / compressionRatio);
        } else {
            barCodeWidth = (this.width / compressionRatio);
        }
        // bottomStart, bottomEnd and endTemp are not offset by x; only startTemp is. For example,
        // a bar width of 300 and digit width 10 give bottomStart 149, bottomEnd about 161.2 and
        // endTemp about 289.7.
        float bottomStart = (barCodeWidth + digestsWidth) / 2 - barCodeWidth / 50;
        float bottomEnd = (barCodeWidth + digestsWidth) / 2 + (barCodeWidth + digestsWidth) / 50;
        float startTemp = x + digestsWidth + barCodeWidth / 30;
        float endTemp = barCodeWidth - (barCodeWidth + digestsWidth) / 30;
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        // White rectangles from y - textHeight/2 to y + textHeight/2 erase the bars behind each
        // digit group before the digits are drawn.
        canvas.drawRect(startTemp, y + textHeight / 2, bottomStart, y - textHeight / 2, p);
        canvas.drawRect(bottomEnd, y + textHeight / 2, endTemp, y - textHeight / 2, p);

        for (int k = 0; k < 1; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x, y + textHeight / 5, paint);
        }

        // Spreads six digits across the left gap with five equal spaces; with x at 0 and the
        // numbers above, (149 - 20 - 60) / 5 gives 13.8 between digits.
        float temp = (bottomStart - startTemp - digestsWidth * 6) / 5;
        for (int k = 1; k < 7; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, startTemp, y + textHeight / 5, paint);
            startTemp += digestsWidth + temp;
        }

        // The same spacing rule for the right group of six digits, between bottomEnd and endTemp.
        temp = (endTemp - bottomEnd - digestsWidth * 6) / 5;

        for (int k = 7; k < 13; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomEnd, y + textHeight / 5, paint);
            bottomEnd += digestsWidth + temp;
        }
    }

    /**
     * Variant that places the digits using textHeight alone and ignores y: white bands run from
     * textHeight/2 to 3 * textHeight/2, and the baseline is at 1.2 * textHeight.
     */
    protected void textalignEan_13CenterXia(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = (this.width / compressionRatio);
        if (this.rate == 90 || this.rate == 270) {
            // For 90 and 270 degrees this variant uses the raw height without dividing by
            // compressionRatio.
            barCodeWidth = (height);
        }
        float bottomStart = (barCodeWidth + digestsWidth) / 2 - barCodeWidth / 50;
        float bottomEnd = (barCodeWidth + digestsWidth) / 2 + (barCodeWidth + digestsWidth) / 50;
        float startTemp = x + digestsWidth + barCodeWidth / 30;
        float endTemp = barCodeWidth - (barCodeWidth + digestsWidth) / 30;
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(startTemp, textHeight / 2, bottomStart, 3 * textHeight / 2, p);
        canvas.drawRect(bottomEnd, textHeight / 2, endTemp, 3 * textHeight / 2, p);


        for (int k = 0; k < 1; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x, textHeight + textHeight / 5, paint);
        }

        float temp = (bottomStart - startTemp - digestsWidth * 6) / 5;
        for (int k = 1; k < 7; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, startTemp, textHeight + textHeight / 5, paint);
            startTemp += digestsWidth + temp;
        }

        temp = (endTemp - bottomEnd - digestsWidth * 6) / 5;

        for (int k = 7; k < 13; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomEnd, textHeight + textHeight / 5, paint);
            bottomEnd += digestsWidth + temp;
        }
    }

    /**
     * Lays out the 8 EAN-8 digits in two groups of four, without a leading digit; content must
     * have at least 8 characters.
     */
    protected void textalignEan_8Center(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = 0;
        if (this.rate == 90 || this.rate == 270) {
            barCodeWidth = (height / compressionRatio);
        } else {
            barCodeWidth = (this.width / compressionRatio);
        }

        // Group bounds are fixed fractions of the bar width; 300 gives a left group from x + 15 to
        // 140 and a right group from 160 to 285.
        float topStartTemp = x + barCodeWidth / 20;
        float bottomEndTemp = barCodeWidth - barCodeWidth / 20;
        float topEndTemp = barCodeWidth / 2 - barCodeWidth / 30;
        float bottomStartTemp = barCodeWidth / 2 + barCodeWidth / 30;

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(topStartTemp, y + textHeight / 2, topEndTemp, y - textHeight / 2, p);
        canvas.drawRect(bottomStartTemp, y + textHeight / 2, bottomEndTemp, y - textHeight / 2, p);

        // Four digits with three equal spaces; with x at 0 and a digit width of 10, (140 - 15 -
        // 40) / 3 is about 28.3.
        float temp = (topEndTemp - topStartTemp - digestsWidth * 4) / 3;

        for (int k = 0; k < 4; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, topStartTemp, y + textHeight / 5, paint);
            topStartTemp += digestsWidth + temp;
        }

        temp = (bottomEndTemp - bottomStartTemp - digestsWidth * 4) / 3;

        for (int k = 4; k < 8; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomStartTemp, y + textHeight / 5, paint);
            bottomStartTemp += digestsWidth + temp;
        }
    }

    /**
     * Like the EAN-8 helper above, but vertical positions come from textHeight alone, and the bar
     * width is the raw width, or the raw height when rotated, without compressionRatio.
     */
    protected void textalignEan_8CenterXia(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = this.width;
        if (this.rate == 90 || this.rate == 270) {
            barCodeWidth = (height);
        }

        float topStartTemp = x + barCodeWidth / 20;
        float bottomEndTemp = barCodeWidth - barCodeWidth / 20;
        float topEndTemp = barCodeWidth / 2 - barCodeWidth / 30;
        float bottomStartTemp = barCodeWidth / 2 + barCodeWidth / 30;

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(topStartTemp, textHeight / 2, topEndTemp, 3 * textHeight / 2, p);
        canvas.drawRect(bottomStartTemp, textHeight / 2, bottomEndTemp, 3 * textHeight / 2, p);

        float temp = (topEndTemp - topStartTemp - digestsWidth * 4) / 3;

        for (int k = 0; k < 4; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, topStartTemp, textHeight + textHeight / 5, paint);
            topStartTemp += digestsWidth + temp;
        }

        temp = (bottomEndTemp - bottomStartTemp - digestsWidth * 4) / 3;

        for (int k = 4; k < 8; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomStartTemp, textHeight + textHeight / 5, paint);
            bottomStartTemp += digestsWidth + temp;
        }
    }

    /**
     * Lays out the 12 UPC-A digits: the first left of the bars, 1 to 5 and 6 to 10 in two white
     * gaps, and the last at the right edge. The outer two sit lower, at 1.5 * textHeight, than the
     * grouped digits at 1.2 * textHeight. Content must have at least 12 characters.
     */
    protected void textalignUpc_ACenterXia(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = 0;
        if (this.rate == 90 || this.rate == 270) {
            barCodeWidth = (height / compressionRatio);
        } else {
            barCodeWidth = (this.width / compressionRatio);
        }
        float topEnd = barCodeWidth / 2 - barCodeWidth / 50;
        float bottomEnd = barCodeWidth / 2 + barCodeWidth / 50;
        float startTemp = x + digestsWidth + barCodeWidth / 30;
        // The right gap's end is measured from the bar width minus one digit, leaving room for the
        // final digit drawn at x + barCodeWidth - digit width.
        float endTemp = (barCodeWidth - digestsWidth) - (barCodeWidth - digestsWidth) / 30;
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(startTemp, textHeight / 2, topEnd, 3 * textHeight / 2, p);
        canvas.drawRect(bottomEnd, textHeight / 2, endTemp, 3 * textHeight / 2, p);

        for (int k = 0; k < 1; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x, textHeight + textHeight / 2, paint);
        }

        // Five digits with four equal spaces between startTemp and topEnd.
        float temp = (topEnd - startTemp - digestsWidth * 5) / 4;
        for (int k = 1; k < 6; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, startTemp, textHeight + textHeight / 5, paint);
            startTemp += digestsWidth + temp;
        }
        temp = (endTemp - bottomEnd - digestsWidth * 5) / 4;
        for (int k = 6; k < 11; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomEnd, textHeight + textHeight / 5, paint);
            bottomEnd += digestsWidth + temp;
        }

        for (int k = 11; k < 12; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x + barCodeWidth - digestsWidth, textHeight + textHeight / 2, paint);
        }
    }

    /**
     * Same UPC-A layout, but relative to y: the white bands span y ± textHeight/2, the outer
     * digits sit just above y, at y - textHeight/30, and the grouped digits sit at y +
     * textHeight/5.
     */
    protected void textalignUpc_ACenter(float x, float y, float textHeight, String content, Paint paint, Canvas canvas) {
        char[] chars = content.toCharArray();
        float digestsWidth = getContentWhidth(paint, "5");
        float barCodeWidth = this.width;
        if (this.rate == 90 || this.rate == 270) {
            barCodeWidth = (height / compressionRatio);
        } else {
            barCodeWidth = (this.width / compressionRatio);
        }
        float topEnd = barCodeWidth / 2 - barCodeWidth / 50;
        float bottomEnd = barCodeWidth / 2 + barCodeWidth / 50;
        float startTemp = x + digestsWidth + barCodeWidth / 30;
        float endTemp = (barCodeWidth - digestsWidth) - (barCodeWidth - digestsWidth) / 30;
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(startTemp, y + textHeight / 2, topEnd, y - textHeight / 2, p);
        canvas.drawRect(bottomEnd, y + textHeight / 2, endTemp, y - textHeight / 2, p);

        for (int k = 0; k < 1; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x, y - textHeight / 30, paint);
        }

        float temp = (topEnd - startTemp - digestsWidth * 5) / 4;
        for (int k = 1; k < 6; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, startTemp, y + textHeight / 5, paint);
            startTemp += digestsWidth + temp;
        }
        temp = (endTemp - bottomEnd - digestsWidth * 5) / 4;
        for (int k = 6; k < 11; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, bottomEnd, y + textHeight / 5, paint);
            bottomEnd += digestsWidth + temp;
        }

        for (int k = 11; k < 12; k++) {
            String t = String.valueOf(chars[k]);
            canvas.drawText(t, x + barCodeWidth - digestsWidth, y - textHeight / 30, paint);
        }
    }

    /**
     * 获取内容宽度
     */
    public float getContentWhidth(Paint paint, String content) {
        // Null paint, null content or empty content all measure as 0.
        if (paint == null || content == null || TextUtils.isEmpty(content)) {
            return 0;
        }
        // In right-to-left mode the whole string is measured at once, matching the single drawText
        // call used for such text.
        if (isArab) {
            return paint.measureText(content);
        }
        // Otherwise each character is measured alone and the widths are summed, which matches the
        // character-by-character drawing in the alignment helpers; spacing between characters is
        // left to the callers.
        float contentWhidth = 0;
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            contentWhidth += paint.measureText(String.valueOf(chars[i]));
        }
        return contentWhidth;
    }

    @Override
    public String toString() {
        // Lists the element's state for logging; it leaves out lb and _context, so printing does
        // not walk into the label or the context.
        return "Element{" +
                "mFontName=" + mFontName +
                ", scaleImageWidth=" + scaleImageWidth +
                ", inputMode=" + inputMode +
                ", ddStep=" + ddStep +
                ", familyName='" + familyName + '\'' +
                ", typeface=" + typeface +
                ", fontBlod=" + fontBlod +
                ", fontItalic=" + fontItalic +
                ", fontUnderline=" + fontUnderline +
                ", fontDelete=" + fontDelete +
                ", fontSize=" + fontSize +
                ", fontIndex=" + fontIndex +
                ", textCellSpace=" + textCellSpace +
                ", timedeviation=" + timedeviation +
                ", scale=" + scale +
                ", type=" + type +
                ", Title='" + Title + '\'' +
                ", zoomdirect=" + zoomdirect +
                ", ismoving=" + ismoving +
                ", isselected=" + isselected +
                ", isLastSelected=" + isLastSelected +
                ", isclicked=" + isclicked +
                ", iszoom=" + iszoom +
                ", width=" + width +
                ", height=" + height +
                ", _content='" + _content + '\'' +
                ", left=" + left +
                ", top=" + top +
                ", backselected=" + backselected +
                ", rate=" + rate +
                ", isNew=" + isNew +
                ", isLock=" + isLock +
                ", rfidisLock=" + rfidisLock +
                ", isPrinter=" + isPrinter +
                '}';
    }
}
