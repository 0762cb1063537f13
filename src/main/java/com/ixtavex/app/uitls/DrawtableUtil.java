package com.ixtavex.app.uitls;

import android.view.View;

import com.ixtavex.app.bean.TableMergeBean;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.TableAttr;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.TableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Merging and splitting table cells, and the double tap on a table cell.
 */
public class DrawtableUtil {

    /**
     * Merges the rectangle spanned by the selected cells (grown to take in any merged block it
     * cuts) into one cell, which becomes the selection. Needs at least two cells; the block is
     * added at the end of mergeList.
     */
    public static void mergetable(Element element) {
        if (!(element instanceof TableElement)) {
            return;
        }
        TableElement table = (TableElement) element;
        List<String> cells = table.selectedCells();
        if (cells.isEmpty()) {
            return;
        }
        int[] box = bounds(cells);
        // grow the box until no merged block sticks out of it
        boolean grown = true;
        while (grown) {
            grown = false;
            for (int r = box[0]; r <= box[2]; r++) {
                for (int c = box[1]; c <= box[3]; c++) {
                    int[] m = table.masterOf(r, c);
                    int r1 = m[0] + table.rowSpan(m[0], m[1]) - 1, c1 = m[1] + table.colSpan(m[0], m[1]) - 1;
                    if (m[0] < box[0] || m[1] < box[1] || r1 > box[2] || c1 > box[3]) {
                        box = new int[]{Math.min(box[0], m[0]), Math.min(box[1], m[1]), Math.max(box[2], r1), Math.max(box[3], c1)};
                        grown = true;
                    }
                }
            }
        }
        if (box[0] == box[2] && box[1] == box[3]) {
            return;
        }
        StringBuilder pos = new StringBuilder();
        for (int r = box[0]; r <= box[2]; r++) {
            for (int c = box[1]; c <= box[3]; c++) {
                table.unmerge(r, c);
                pos.append("|(").append(r).append(",").append(c).append(")");
            }
        }
        dataFormatConversion(table, pos.toString());
        table.mergeList.add(new TableMergeBean(box[0] - 1, box[2] - 1, box[1] - 1, box[3] - 1));
        table.callarray = "(" + TableElement.key(box[0], box[1]) + ")";
    }

    /** Splits every merged block that holds a selected cell. */
    public static void splittable(Element element) {
        if (!(element instanceof TableElement)) {
            return;
        }
        TableElement table = (TableElement) element;
        for (String cell : table.selectedCells()) {
            String[] rc = cell.split(",");
            table.unmerge(Integer.parseInt(rc[0].trim()), Integer.parseInt(rc[1].trim()));
        }
    }

    /**
     * Turns a cell list in callarray form, "|(row,col)|(row,col)..." (1-based), into a merged block
     * covering those cells: the spans go into rowmap and colummap, mergeList is left as it is.
     */
    public static void dataFormatConversion(TableElement table, String positions) {
        List<String> cells = new ArrayList<>();
        for (String s : positions.split("\\|")) {
            if (s.length() > 2) {
                cells.add(s.replace("(", "").replace(")", ""));
            }
        }
        if (cells.isEmpty()) {
            return;
        }
        int[] box = bounds(cells);
        table.merge(box[0], box[1], box[2], box[3]);
    }

    /** {minRow, minCol, maxRow, maxCol} of "row,col" keys. */
    private static int[] bounds(List<String> cells) {
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0};
        for (String cell : cells) {
            String[] rc = cell.split(",");
            int r = Integer.parseInt(rc[0].trim()), c = Integer.parseInt(rc[1].trim());
            box[0] = Math.min(box[0], r);
            box[1] = Math.min(box[1], c);
            box[2] = Math.max(box[2], r);
            box[3] = Math.max(box[3], c);
        }
        return box;
    }

    /**
     * Double tap on a table: selects the cell under the finger, shows the cell attributes and
     * opens the cell's text editor.
     */
    public static void tablecall(TableElement table, float x, float y, Label lb, NewActivity activity) {
        String cell = table.cellAt(x, y);
        if (cell == null) {
            return;
        }
        table.callarray = "(" + cell + ")";
        table.isselected = true;
        table.init();
        TableAttr attr = activity._viewAttributes.tableAttr;
        attr.bindElement(table);
        if (table.mOnSelecting != null) {
            table.mOnSelecting.onSelecting(cell);
        }
        attr.llFormAttributes.setVisibility(View.GONE);
        attr.llLatticeAttribute.setVisibility(View.VISIBLE);
        attr.textContent.callOnClick();
    }
}
