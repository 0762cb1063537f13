package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.ixtavex.app.bean.TableMergeBean;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.view.stv.tool.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table element (type 5): a grid of rowcount x cellcount cells. Row heights and column widths are
 * canvas pixels of the unrotated table; the border width is in mm. Every per-cell setting lives in
 * a string map keyed "row,col" (1-based). Merged blocks are kept as spans: the top-left cell holds
 * the number of rows in rowmap and of columns in colummap, the other cells of the block hold "0".
 * mergeList (0-based bounds, what a template saves) is rebuilt from those spans on every init().
 * callarray lists the selected cells as "(row,col)|(row,col)"; "" means the table itself is being
 * edited.
 */
public class TableElement extends BoxElement {
    public static final int MAX_COUNT = 20;

    public int rowcount;
    public int cellcount;
    /** 0 a tap selects one cell, 1 taps add cells to the selection (for merging). */
    public int isMunSelect = 0;
    /** Alignment for cells without their own entry in textModemap. */
    public int textMode = 0;
    /** Border width in mm. */
    public float strokeWidth = 0.2f;
    /** Height and width a new row or column gets: those of the last one. */
    public float mRowHeight;
    public float mColumWidth;
    /** True while a tap on the already selected table picks a cell rather than the table. */
    public boolean selecting = false;
    public String callarray = "";

    public List<Float> rowHeights = new ArrayList<>();
    public List<Float> columWidths = new ArrayList<>();
    public List<TableMergeBean> mergeList = new ArrayList<>();

    public Map<String, String> contentmap = new HashMap<>();
    public Map<String, String> rowmap = new HashMap<>();
    public Map<String, String> colummap = new HashMap<>();
    /** Font size index into Global.fontSize. */
    public Map<String, String> textsizemap = new HashMap<>();
    /** Line spacing in mm. */
    public Map<String, String> textRowmap = new HashMap<>();
    /** Character spacing in mm. */
    public Map<String, String> textlinemap = new HashMap<>();
    /** 0 left, 1 centre, 2 right, 3 justified. */
    public Map<String, String> textModemap = new HashMap<>();
    public Map<String, String> textBmap = new HashMap<>();
    public Map<String, String> textImap = new HashMap<>();
    public Map<String, String> textUmap = new HashMap<>();
    public Map<String, String> textDmap = new HashMap<>();
    /** Serial number step per printed page. */
    public Map<String, String> textDdStep = new HashMap<>();
    /** "0" typed content, "1"/"2" bound to an Excel column. */
    public Map<String, String> textInputMode = new HashMap<>();
    public Map<String, String> textExcelRowIndex = new HashMap<>();
    public Map<String, String> textExcelColIndex = new HashMap<>();
    public Map<String, String> textExcelSourceColName = new HashMap<>();
    public Map<String, String> textFontName = new HashMap<>();
    public Map<String, Typeface> textFont = new HashMap<>();

    public ZoomHChangedListener mZoomHChangedListener;
    public ZoomWChangedListener mZoomWChangedListener;
    public OnSelecting mOnSelecting;

    /**
     * @param copy true for the clone paths, which fill counts, lists and maps themselves; false
     *             gives a 2 x 2 grid of equal cells with a font that fits a row.
     */
    public TableElement(Context context, float width, float height, Label lb, boolean copy) {
        super(context, lb);
        Title = "表格属性";
        type = 5;
        this.width = width;
        this.height = height;
        if (copy) {
            return;
        }
        rowcount = 2;
        cellcount = 2;
        fitGrid();
        fontIndex = 0;
        while (fontIndex + 1 < Global.fontSize.length
                && mmToPx(Global.fontSize[fontIndex + 1]) <= 0.6f * mRowHeight) {
            fontIndex++;
        }
        setFontSize();
    }

    public static String key(int row, int col) {
        return row + "," + col;
    }

    @Override
    public void setFontSize() {
        fontSize = mmToPx(Global.fontSize[Math.abs(fontIndex)]);
    }

    @Override
    public void init() {
        fitGrid();
        super.init();
    }

    /**
     * Brings the lists in line with the counts and stretches them to the table's size (which
     * zooming, the size fields and the label scale change on their own), then rebuilds mergeList.
     */
    void fitGrid() {
        if (rowHeights == null) {
            rowHeights = new ArrayList<>();
        }
        if (columWidths == null) {
            columWidths = new ArrayList<>();
        }
        if (mergeList == null) {
            mergeList = new ArrayList<>();
        }
        rowcount = Math.max(1, rowcount);
        cellcount = Math.max(1, cellcount);
        fit(rowHeights, rowcount, baseHeight());
        fit(columWidths, cellcount, baseWidth());
        mRowHeight = rowHeights.get(rowcount - 1);
        mColumWidth = columWidths.get(cellcount - 1);
        mergeList.clear();
        for (int r = 1; r <= rowcount; r++) {
            for (int c = 1; c <= cellcount; c++) {
                if (!isCovered(r, c) && (rowSpan(r, c) > 1 || colSpan(r, c) > 1)) {
                    mergeList.add(new TableMergeBean(r - 1, r + rowSpan(r, c) - 2, c - 1, c + colSpan(r, c) - 2));
                }
            }
        }
    }

    private static void fit(List<Float> list, int n, float total) {
        while (list.size() > n) {
            list.remove(list.size() - 1);
        }
        while (list.size() < n) {
            list.add(list.isEmpty() ? total / n : list.get(list.size() - 1));
        }
        float sum = 0;
        for (Float f : list) {
            sum += f;
        }
        if (sum > 0 && Math.abs(sum - total) > 0.5f) {
            for (int i = 0; i < n; i++) {
                list.set(i, list.get(i) * total / sum);
            }
        }
    }

    /** True for a cell hidden under a merged block. */
    public boolean isCovered(int r, int c) {
        String k = key(r, c);
        return "0".equals(rowmap.get(k)) || "0".equals(colummap.get(k));
    }

    public int rowSpan(int r, int c) {
        return Math.max(1, Math.min(intOf(rowmap.get(key(r, c)), 1), rowcount - r + 1));
    }

    public int colSpan(int r, int c) {
        return Math.max(1, Math.min(intOf(colummap.get(key(r, c)), 1), cellcount - c + 1));
    }

    /** The visible cell {row, col} whose block contains the given cell. */
    public int[] masterOf(int r, int c) {
        for (int r0 = 1; r0 <= r; r0++) {
            for (int c0 = 1; c0 <= c; c0++) {
                if (!isCovered(r0, c0) && r0 + rowSpan(r0, c0) > r && c0 + colSpan(r0, c0) > c) {
                    return new int[]{r0, c0};
                }
            }
        }
        return new int[]{r, c};
    }

    /** Merges rows r0..r1 and columns c0..c1 (1-based, inclusive) into one cell. */
    public void merge(int r0, int c0, int r1, int c1) {
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                rowmap.put(key(r, c), "0");
                colummap.put(key(r, c), "0");
            }
        }
        rowmap.put(key(r0, c0), String.valueOf(r1 - r0 + 1));
        colummap.put(key(r0, c0), String.valueOf(c1 - c0 + 1));
    }

    /** Splits the merged block that contains the given cell back into single cells. */
    public void unmerge(int r, int c) {
        int[] m = masterOf(r, c);
        int rs = rowSpan(m[0], m[1]), cs = colSpan(m[0], m[1]);
        for (int i = m[0]; i < m[0] + rs; i++) {
            for (int j = m[1]; j < m[1] + cs; j++) {
                rowmap.remove(key(i, j));
                colummap.remove(key(i, j));
            }
        }
    }

    /** The selected cells' keys ("row,col"), in callarray order. */
    public List<String> selectedCells() {
        List<String> cells = new ArrayList<>();
        if (!TextUtils.isEmpty(callarray)) {
            for (String s : callarray.split("\\|")) {
                if (s.length() > 2) {
                    cells.add(s.replace("(", "").replace(")", ""));
                }
            }
        }
        return cells;
    }

    /**
     * Key of the cell under the canvas point (the top-left cell of a merged block), or null when
     * the point is outside the table.
     */
    public String cellAt(float x, float y) {
        float dx = x - left, dy = y - top;
        if (dx < 0 || dy < 0 || dx > width || dy > height) {
            return null;
        }
        fitGrid();
        // back into the unrotated picture, which rate() turned clockwise
        float u = dx, v = dy;
        if (rate == 90) {
            u = dy;
            v = baseHeight() - dx;
        } else if (rate == 180) {
            u = baseWidth() - dx;
            v = baseHeight() - dy;
        } else if (rate == 270) {
            u = baseWidth() - dy;
            v = dx;
        }
        int[] m = masterOf(indexAt(rowHeights, v), indexAt(columWidths, u));
        return key(m[0], m[1]);
    }

    private static int indexAt(List<Float> sizes, float pos) {
        float edge = 0;
        for (int i = 0; i < sizes.size(); i++) {
            edge += sizes.get(i);
            if (pos <= edge) {
                return i + 1;
            }
        }
        return sizes.size();
    }

    @Override
    public void selecting() {
        // the gesture picks a cell only when the table was already selected before it
        selecting = isselected;
    }

    @Override
    public void selecting(boolean hasElementSelected) {
        selecting = hasElementSelected;
    }

    /**
     * Tap on the selected table: single mode selects the cell under the finger, multi mode adds it
     * to the selection or takes it out again. Reports the cell to the OnSelecting listener.
     */
    @Override
    public void selecting(float x, float y) {
        if (!selecting) {
            return;
        }
        String k = cellAt(x, y);
        if (k == null) {
            return;
        }
        String item = "(" + k + ")";
        if (isMunSelect == 1) {
            List<String> items = new ArrayList<>(Arrays.asList(callarray.split("\\|")));
            items.remove("");
            if (!items.remove(item)) {
                items.add(item);
            }
            callarray = TextUtils.join("|", items);
        } else {
            callarray = item;
        }
        isselected = true;
        init();
        if (mOnSelecting != null) {
            mOnSelecting.onSelecting(k);
        }
    }

    public void addRow() {
        setRow(rowcount + 1);
    }

    public void removeRow() {
        setRow(rowcount - 1);
    }

    public void addColum() {
        setColum(cellcount + 1);
    }

    public void removeColum() {
        setColum(cellcount - 1);
    }

    /** New rows take the last row's height and make the table taller; removing makes it shorter. */
    public void setRow(int count) {
        fitGrid();
        count = Math.max(1, Math.min(MAX_COUNT, count));
        float h = baseHeight();
        while (rowcount < count) {
            rowHeights.add(mRowHeight);
            h += mRowHeight;
            rowcount++;
        }
        while (rowcount > count) {
            dropLine(rowcount, true);
            h -= rowHeights.remove(rowcount - 1);
            rowcount--;
        }
        setBaseSize(baseWidth(), h);
        init();
    }

    public void setColum(int count) {
        fitGrid();
        count = Math.max(1, Math.min(MAX_COUNT, count));
        float w = baseWidth();
        while (cellcount < count) {
            columWidths.add(mColumWidth);
            w += mColumWidth;
            cellcount++;
        }
        while (cellcount > count) {
            dropLine(cellcount, false);
            w -= columWidths.remove(cellcount - 1);
            cellcount--;
        }
        setBaseSize(w, baseHeight());
        init();
    }

    /** Forgets the last row or column's cells and splits the merged blocks reaching into it. */
    private void dropLine(int index, boolean row) {
        int n = row ? cellcount : rowcount;
        for (int i = 1; i <= n; i++) {
            int r = row ? index : i, c = row ? i : index;
            unmerge(r, c);
            String k = key(r, c);
            for (Map<String, ?> map : Arrays.<Map<String, ?>>asList(contentmap, textsizemap, textRowmap, textlinemap,
                    textModemap, textBmap, textImap, textUmap, textDmap, textDdStep, textInputMode, textExcelRowIndex,
                    textExcelColIndex, textExcelSourceColName, textFontName, textFont)) {
                map.remove(k);
            }
        }
    }

    private void setBaseSize(float w, float h) {
        if (rate == 90 || rate == 270) {
            width = h;
            height = w;
        } else {
            width = w;
            height = h;
        }
    }

    /** Sets one row's height (canvas pixels, at least 1 mm); the table grows or shrinks with it. */
    public void setRowHeight(int index, float rowHeight, RowHColumWChangedListener listener) {
        fitGrid();
        if (index < 0 || index >= rowcount) {
            return;
        }
        rowHeight = Math.max(mmToPx(1), rowHeight);
        float h = baseHeight() - rowHeights.get(index) + rowHeight;
        rowHeights.set(index, rowHeight);
        setBaseSize(baseWidth(), h);
        init();
        if (listener != null) {
            listener.rowHChanged(rowHeight);
        }
        if (DrawArea.dragView != null) {
            DrawArea.dragView.invalidate();
        }
    }

    public void setColumWidth(int index, float columWidth, RowHColumWChangedListener listener) {
        fitGrid();
        if (index < 0 || index >= cellcount) {
            return;
        }
        columWidth = Math.max(mmToPx(1), columWidth);
        float w = baseWidth() - columWidths.get(index) + columWidth;
        columWidths.set(index, columWidth);
        setBaseSize(w, baseHeight());
        init();
        if (listener != null) {
            listener.columWChanged(columWidth);
        }
        if (DrawArea.dragView != null) {
            DrawArea.dragView.invalidate();
        }
    }

    public void setZoomHChangedListener(ZoomHChangedListener listener) {
        mZoomHChangedListener = listener;
    }

    public void setZoomWChangedListener(ZoomWChangedListener listener) {
        mZoomWChangedListener = listener;
    }

    public void setOnSelecting(OnSelecting onSelecting) {
        mOnSelecting = onSelecting;
    }

    /** Every row and column keeps at least 1 mm. */
    @Override
    float minWidth() {
        return (rate == 90 || rate == 270 ? rowcount : cellcount) * mmToPx(1);
    }

    @Override
    float minHeight() {
        return (rate == 90 || rate == 270 ? cellcount : rowcount) * mmToPx(1);
    }

    /** Resizing stretches all rows or columns alike; the row and column editors follow. */
    @Override
    public void zoom(float x, float y, float maxw, float maxh) {
        super.zoom(x, y, maxw, maxh);
        for (int i = 0; i < rowHeights.size() && mZoomHChangedListener != null; i++) {
            mZoomHChangedListener.zoomRowH(i, rowHeights.get(i));
        }
        for (int i = 0; i < columWidths.size() && mZoomWChangedListener != null; i++) {
            mZoomWChangedListener.zoomColumW(i, columWidths.get(i));
        }
    }

    @Override
    void paint(Canvas canvas, float w, float h) {
        float sw = Math.max(1, mmToPx(strokeWidth));
        float[] xs = offsets(columWidths);
        float[] ys = offsets(rowHeights);
        List<String> selected = selectedCells();
        Paint border = new Paint();
        border.setAntiAlias(true);
        border.setColor(Color.BLACK);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(sw);
        Paint mark = new Paint();
        mark.setColor(Color.argb(70, 0, 120, 215));
        for (int r = 1; r <= rowcount; r++) {
            for (int c = 1; c <= cellcount; c++) {
                if (isCovered(r, c)) {
                    continue;
                }
                String k = key(r, c);
                RectF cell = new RectF(xs[c - 1], ys[r - 1], xs[c - 1 + colSpan(r, c)], ys[r - 1 + rowSpan(r, c)]);
                if (selected.contains(k)) {
                    canvas.drawRect(cell, mark);
                }
                drawCellText(canvas, k, cell, sw);
                // lines are centred on the cell edges, the outer ones pulled inside the picture
                canvas.drawRect(Math.max(cell.left, sw / 2), Math.max(cell.top, sw / 2),
                        Math.min(cell.right, w - sw / 2), Math.min(cell.bottom, h - sw / 2), border);
            }
        }
    }

    private static float[] offsets(List<Float> sizes) {
        float[] o = new float[sizes.size() + 1];
        for (int i = 0; i < sizes.size(); i++) {
            o[i + 1] = o[i] + sizes.get(i);
        }
        return o;
    }

    /** Wraps the cell's text to the cell width and centres the block vertically. */
    private void drawCellText(Canvas canvas, String k, RectF cell, float sw) {
        String text = contentmap.get(k);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        int size = Math.max(0, Math.min(Global.fontSize.length - 1, intOf(textsizemap.get(k), fontIndex)));
        paint.setTextSize(mmToPx(Global.fontSize[size]));
        Typeface font = textFont.get(k);
        paint.setTypeface(font != null ? font : typeface);
        paint.setFakeBoldText(intOf(textBmap.get(k), fontBlod) == 1);
        paint.setTextSkewX(intOf(textImap.get(k), fontItalic) == 1 ? -0.25f : 0);
        paint.setUnderlineText(intOf(textUmap.get(k), fontUnderline) == 1);
        paint.setStrikeThruText(intOf(textDmap.get(k), fontDelete) == 1);
        float space = mmToPx(floatOf(textlinemap.get(k), textCellSpace));
        float rowGap = mmToPx(floatOf(textRowmap.get(k), 0));
        int mode = intOf(textModemap.get(k), textMode);
        float pad = sw / 2 + 2;
        float avail = cell.width() - 2 * pad;

        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            float lineWidth = 0;
            for (char ch : para.toCharArray()) {
                float chw = paint.measureText(String.valueOf(ch));
                if (line.length() > 0 && lineWidth + chw > avail) {
                    lines.add(line.toString());
                    line.setLength(0);
                    lineWidth = 0;
                }
                line.append(ch);
                lineWidth += chw + space;
            }
            lines.add(line.toString());
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float y = cell.top + (cell.height() - lines.size() * lineHeight - (lines.size() - 1) * rowGap) / 2 - fm.ascent;
        canvas.save();
        canvas.clipRect(cell);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float textWidth = 0;
            for (char ch : line.toCharArray()) {
                textWidth += paint.measureText(String.valueOf(ch));
            }
            textWidth += space * Math.max(0, line.length() - 1);
            float x = cell.left + pad;
            float gap = space;
            if (mode == 1) {
                x += (avail - textWidth) / 2;
            } else if (mode == 2) {
                x += avail - textWidth;
            } else if (mode == 3 && line.length() > 1 && (i < lines.size() - 1 || lines.size() == 1)) {
                // justified: the spare width is spread between the characters, last line excepted
                gap += Math.max(0, avail - textWidth) / (line.length() - 1);
            }
            for (char ch : line.toCharArray()) {
                String s = String.valueOf(ch);
                canvas.drawText(s, x, y, paint);
                x += paint.measureText(s) + gap;
            }
            y += lineHeight + rowGap;
        }
        canvas.restore();
    }

    private static int intOf(String s, int def) {
        return TextUtils.isEmpty(s) ? def : (int) Float.parseFloat(s);
    }

    private static float floatOf(String s, float def) {
        return TextUtils.isEmpty(s) ? def : Float.parseFloat(s);
    }

    public interface ZoomHChangedListener {
        void zoomRowH(int index, float rowH);
    }

    public interface ZoomWChangedListener {
        void zoomColumW(int index, float columW);
    }

    public interface RowHColumWChangedListener {
        void rowHChanged(Float rowH);

        void columWChanged(Float columW);
    }

    public interface OnSelecting {
        void onSelecting(String position);
    }
}
