/*
 * Edits tables, rectangles and barcodes in a 60×40 editor, through the editor's panels or directly
 * on the element's fields. Each test then passes the label's elements through roundTrip, which
 * writes them to JSON with Util and reads them back, and compares the copies field by field. The
 * table test also checks merging, splitting and copying on the live element. The barcode test
 * checks that content the encoder can't handle still leaves a drawable, printable label, both
 * before and after the JSON round trip.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.click;
import static com.ixtavex.app.edit.Editor.pick;
import static com.ixtavex.app.edit.Editor.tapCell;
import static com.ixtavex.app.edit.Editor.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.edit.newlabel.Util;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.RectElement;
import com.ixtavex.app.view.stv.core.TableElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The table panel, and the table, rectangle and barcode rules Util's JSON and the encoders rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void rowsColumnsSizesMergeSplitAndCellTextSurviveUtil() {
        NewActivity ed = Editor.open(60, 40);
        TableElement t = (TableElement) Editor.insert(ed, 8);
        int p = R.id.form_layout;
        // One added row and one added column make 3 × 3, so a new table starts as 2 × 2.
        click(ed, p, R.id.jia_row);
        click(ed, p, R.id.jia_colum);
        assertEquals(3, t.rowcount);
        assertEquals(3, t.cellcount);
        ViewGroup heights = ed.findViewById(p).findViewById(R.id.ll_row_h);
        assertEquals(3, heights.getChildCount());
        // The expected value is the first row's height truncated to an int plus 8. That is what
        // one tap on that row's plus control gives, and the table's height must stay the sum of
        // its rows.
        float tall = t.rowHeights.get(0).intValue() + 8;
        heights.getChildAt(0).findViewById(R.id.iv_jia).performClick();
        assertEquals(tall, t.rowHeights.get(0), 0.01f);
        assertEquals(t.rowHeights.get(0) + t.rowHeights.get(1) + t.rowHeights.get(2), t.height, 0.5f);
        // One tap raises the stroke width to 0.3.
        click(ed, p, R.id.jia_j);
        assertEquals(0.3f, t.strokeWidth, 0.001f);

        // With rb2 checked, each tapped cell is appended to callarray as "(row,col)", joined by
        // "|".
        click(ed, p, R.id.rb2);
        tapCell(t, 1, 1);
        Editor.pause(); // two taps, not a double tap
        tapCell(t, 1, 2);
        assertEquals("(1,1)|(1,2)", t.callarray);
        // Merging the two selected cells makes (1,1) span two columns, covers (1,2), and records
        // one merge.
        click(ed, p, R.id.bt_merge);
        assertEquals(2, t.colSpan(1, 1));
        assertTrue(t.isCovered(1, 2));
        assertEquals(1, t.mergeList.size());

        // a double tap on the merged cell opens its text
        Editor.pause();
        tapCell(t, 1, 2);
        tapCell(t, 1, 2);
        // Idling for 50 ms lets the double-tap handler run before the selection is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("(1,1)", t.callarray);
        type("Total");
        // Cell settings are kept in string maps keyed "row,col", so bold, size and mode come back
        // as the strings "1", "5" and "1".
        assertEquals("Total", t.contentmap.get("1,1"));
        click(ed, p, R.id.iv_bloder);
        click(ed, p, R.id.rl_text_s);
        pick(5);
        ((ViewGroup) ed.findViewById(p).findViewById(R.id.radio2)).getChildAt(1).performClick();
        assertEquals("1", t.textBmap.get("1,1"));
        assertEquals("5", t.textsizemap.get("1,1"));
        assertEquals("1", t.textModemap.get("1,1"));

        TableElement back = (TableElement) roundTrip(ed).get(0);
        assertEquals(3, back.rowcount);
        assertEquals(3, back.cellcount);
        assertEquals(2, back.colSpan(1, 1));
        assertEquals(1, back.mergeList.size());
        assertEquals("Total", back.contentmap.get("1,1"));
        assertEquals("1", back.textBmap.get("1,1"));
        assertEquals("5", back.textsizemap.get("1,1"));
        assertEquals("1", back.textModemap.get("1,1"));
        assertEquals(0.3f, back.strokeWidth, 0.001f);
        // Row heights and column widths may drift by up to 0.5 through the round trip.
        for (int i = 0; i < 3; i++) {
            assertEquals(t.rowHeights.get(i), back.rowHeights.get(i), 0.5f);
            assertEquals(t.columWidths.get(i), back.columWidths.get(i), 0.5f);
        }

        // Splitting removes the merge, and a second round trip confirms that the split state is
        // saved too.
        click(ed, p, R.id.bt_split);
        assertEquals(1, t.colSpan(1, 1));
        assertEquals(0, t.mergeList.size());
        back = (TableElement) roundTrip(ed).get(0);
        assertEquals(1, back.colSpan(1, 1));
        assertEquals(0, back.mergeList.size());

        // a copy of the table looks the same
        ed.findViewById(R.id.tv_copy).performClick();
        // The copy is appended after the original at index 1.
        TableElement copy = (TableElement) DrawArea.dragView.lb.Elements.get(1);
        assertEquals(t.fontIndex, copy.fontIndex);
        assertEquals("Total", copy.contentmap.get("1,1"));
        assertEquals("5", copy.textsizemap.get("1,1"));
    }

    @Test
    public void aRectangleAndATableKeepTheirSettingsInUtilsJson() {
        NewActivity ed = Editor.open(60, 40);
        RectElement rect = (RectElement) Editor.insert(ed, 6);
        // The settings are written directly to the fields so that the round trip is tested without
        // the panel.
        rect.lineType = 4;
        rect.numberEdges = 6;
        rect.fillRect = 1;
        rect.lineStyle = 1;
        rect.lineStrokeWidth = 0.7f;
        rect.rectRound = 2.4f;
        rect.rate(90);
        TableElement table = (TableElement) Editor.insert(ed, 8);
        // setRow(4) and setColum(1) make a 4 × 1 table, and merge(2, 1, 3, 1) joins rows 2 and 3
        // of column 1, giving a row span of 2.
        table.setRow(4);
        table.setColum(1);
        table.merge(2, 1, 3, 1);
        // The content holds quotes and a literal backslash followed by n, not a newline, so JSON
        // escaping must bring back the exact characters.
        table.contentmap.put("4,1", "say \"hi\"\\n");
        table.textRowmap.put("4,1", "1.5");
        table.textlinemap.put("4,1", "0.5");
        table.textDdStep.put("4,1", "2");
        // init recomputes the table after the direct edits and before it is saved.
        table.init();

        List<Element> back = roundTrip(ed);
        RectElement r = (RectElement) back.get(0);
        assertEquals(4, r.lineType);
        assertEquals(6, r.numberEdges);
        assertEquals(1, r.fillRect);
        assertEquals(1, r.lineStyle);
        assertEquals(0.7f, r.lineStrokeWidth, 0.001f);
        assertEquals(2.4f, r.rectRound, 0.001f);
        assertEquals(90, r.rate);
        assertEquals(rect.width, r.width, 0.5f);
        assertEquals(rect.height, r.height, 0.5f);
        TableElement t = (TableElement) back.get(1);
        assertEquals(4, t.rowcount);
        assertEquals(1, t.cellcount);
        assertEquals(2, t.rowSpan(2, 1));
        assertEquals("say \"hi\"\\n", t.contentmap.get("4,1"));
        // These values are compared as numbers, so only the value has to survive and not its exact
        // text.
        assertEquals(1.5f, Float.parseFloat(t.textRowmap.get("4,1")), 0.001f);
        assertEquals(0.5f, Float.parseFloat(t.textlinemap.get("4,1")), 0.001f);
        assertEquals("2", t.textDdStep.get("4,1"));
        assertEquals(table.height, t.height, 0.5f);
    }

    @Test
    public void barcodeContentThatCannotBeEncodedKeepsTheLastBarcode() {
        NewActivity ed = Editor.open(60, 40);
        // Type 1 inserts a one-dimensional barcode, whose image exists before the content is
        // changed.
        Barcode1dElement b = (Barcode1dElement) Editor.insert(ed, 1);
        int p = R.id.yi_layout;
        click(ed, p, R.id.rl_encoding_format);
        pick(4); // Codabar
        assertNotNull(b.img);
        // start and stop letters around a letter Codabar has no code for inside
        click(ed, p, R.id.tv_now);
        type("A1B2A");
        assertEquals("A1B2A", b._content);
        // The barcode's area on the canvas still has dark pixels, so a barcode is still drawn for
        // content that can't be encoded.
        assertTrue(Editor.dark(Editor.canvas(), b) > 0);
        ed.findViewById(R.id.tv_rotate).performClick();
        assertEquals(90, b.rate);
        assertNotNull(Print.CreatePrintBitmap(DrawArea.dragView.lb, true));
        // saved and opened again, it has no barcode to show but the label still loads and prints
        Barcode1dElement back = (Barcode1dElement) roundTrip(ed).get(0);
        assertEquals("A1B2A", back._content);
        // The reloaded element replaces the live one, so the print below uses the copy read back
        // from JSON.
        DrawArea.dragView.lb.Elements.set(0, back);
        assertNotNull(Print.CreatePrintBitmap(DrawArea.dragView.lb, true));

        // more than a QR code holds
        Barcode2dElement q = (Barcode2dElement) Editor.insert(ed, 2);
        click(ed, R.id.er_layout, R.id.tv_now);
        // Builds 3000 'x' characters by replacing the zero chars of a new char array.
        type(new String(new char[3000]).replace('\0', 'x'));
        assertTrue(Editor.dark(Editor.canvas(), q) > 0);
        ed.findViewById(R.id.tv_rotate).performClick();
        assertNotNull(Print.CreatePrintBitmap(DrawArea.dragView.lb, true));
    }

    /**
     * Writes the live label's elements to JSON and reads them back against the same editor and
     * label. The check that the counts match lets callers take elements by position.
     */
    private static List<Element> roundTrip(NewActivity ed) {
        Label lb = DrawArea.dragView.lb;
        String json = Util.convertElements2Json(lb.Elements);
        List<Element> back = Util.convertJson2Elements(ed, lb, json);
        assertEquals(lb.Elements.size(), back.size());
        return back;
    }
}
