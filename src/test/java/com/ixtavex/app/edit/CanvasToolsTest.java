/*
 * Walks one long scenario in the label editor on a fixed 640 x 900 dp screen with native graphics.
 * A 60 x 40 mm label gets elements from the insert grid, and these are then moved, resized,
 * copied, rotated, locked, multi-selected, aligned, zoomed, deleted and restored with undo and
 * redo. Gestures go through Editor's touch helpers onto DrawArea.dragView, and the checks read
 * element fields directly, so each step builds on the state the one before it left.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Select, move, resize, delete, rotate, copy, lock, multi-select, align, zoom, undo and redo on the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h900dp")
public class CanvasToolsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void canvasTools() {
        NewActivity ed = Editor.open(60, 40);
        // Position 6 of the insert grid is the rectangle.
        Element a = Editor.insert(ed, 6);
        // resize by the right-hand handle, then move by the middle
        float w = a.width;
        // Pulling the handle in the middle of the right edge 100 px to the left narrows the
        // element by about that much; the delta of 1 allows for rounding.
        drag(a.left + a.width, a.top + a.height / 2, a.left + a.width - 100, a.top + a.height / 2);
        assertEquals(w - 100, a.width, 1);
        float left = a.left, top = a.top;
        drag(a.left + a.width / 2, a.top + a.height / 2, a.left + a.width / 2 + 60, a.top + a.height / 2 + 40);
        assertEquals(left + 60, a.left, 1);
        assertEquals(top + 40, a.top, 1);
        assertTrue(a.isselected);
        // A down and up at 600,400, off the element, clears the selection.
        Editor.touch(android.view.MotionEvent.ACTION_DOWN, 600, 400); // an empty spot
        Editor.touch(android.view.MotionEvent.ACTION_UP, 600, 400);
        assertFalse(a.isselected);
        Editor.tap(a);
        assertTrue(a.isselected);

        // Copy appends a duplicate 40 px to the right of the original and selects it in place of
        // the original.
        ed.findViewById(R.id.tv_copy).performClick();
        List<Element> elements = DrawArea.dragView.lb.Elements;
        assertEquals(2, elements.size());
        Element b = elements.get(1);
        assertEquals(a.left + 40, b.left, 0.01f);
        assertTrue(b.isselected);
        assertFalse(a.isselected);
        drag(b.left + b.width / 2, b.top + b.height / 2, b.left + b.width / 2 + 250, b.top + b.height / 2);
        float h = b.height;
        // Rotating by 90 swaps the sides, so the new width equals the old height.
        ed.findViewById(R.id.tv_rotate).performClick();
        assertEquals(90, b.rate);
        assertEquals(h, b.width, 0.01f);

        ed.findViewById(R.id.topiv_lock).performClick();
        assertEquals(1, b.isLock);
        left = b.left;
        // A locked element keeps its left under a drag and a toast reports the lock; the second
        // click on the lock button unlocks it.
        drag(b.left + b.width / 2, b.top + b.height / 2, b.left + b.width / 2 - 50, b.top + b.height / 2);
        assertEquals(left, b.left, 0.01f);
        assertEquals(ed.getString(R.string.element_is_locked), ShadowToast.getTextOfLatestToast());
        ed.findViewById(R.id.topiv_lock).performClick();
        assertEquals(0, b.isLock);

        // multi-select both, then the eight align and distribute tools of tab 4
        Element c = Editor.insert(ed, 6);
        c.left = 20;
        c.top = 260;
        ed.findViewById(R.id.topiv_multselect).performClick();
        // Multi-select sets isMunSelect to 1; c, just inserted, stays selected, so tapping a and b
        // leaves all three selected.
        assertEquals(1, DrawArea.dragView.lb.isMunSelect);
        Editor.tap(a);
        Editor.tap(b);
        assertTrue(a.isselected && b.isselected && c.isselected);
        ed.findViewById(R.id.tab_4).performClick();
        GridView tools = ed.findViewById(R.id.gv_tab);
        // Grid positions: 1 left, 5 bottom, 0 centre, 2 right, 4 top, 3 middle, 6 and 7 even
        // spacing; the alignment checks compare b and c against a.
        tools.performItemClick(null, 1, 1); // left
        assertEquals(a.left, b.left, 0.01f);
        assertEquals(a.left, c.left, 0.01f);
        tools.performItemClick(null, 5, 5); // bottom
        assertEquals(a.top + a.height, c.top + c.height, 0.01f);
        assertEquals(a.top + a.height, b.top + b.height, 0.01f);
        tools.performItemClick(null, 0, 0); // centre on the widest
        assertEquals(a.left + a.width / 2, b.left + b.width / 2, 0.01f);
        tools.performItemClick(null, 2, 2); // right
        assertEquals(a.left + a.width, b.left + b.width, 0.01f);
        tools.performItemClick(null, 4, 4); // top
        assertEquals(a.top, b.top, 0.01f);
        tools.performItemClick(null, 3, 3); // middle on the tallest
        assertEquals(b.top + b.height / 2, a.top + a.height / 2, 0.01f);
        // Lefts of 10, 200 and 400 make uneven gaps; spreading must make the gap between a and b
        // equal the gap between b and c, and item 7 does the same vertically for tops of 0, 150
        // and 400.
        a.left = 10;
        b.left = 200;
        c.left = 400;
        tools.performItemClick(null, 6, 6); // spread evenly across
        assertEquals(b.left - (a.left + a.width), c.left - (b.left + b.width), 0.01f);
        a.top = 0;
        b.top = 150;
        c.top = 400;
        tools.performItemClick(null, 7, 7);
        assertEquals(b.top - (a.top + a.height), c.top - (b.top + b.height), 0.01f);

        // zoom in and out: the label and its elements scale together
        Label lb = DrawArea.dragView.lb;
        float scale = lb.scale;
        left = c.left;
        // One zoom-in step shows 200% and doubles the label scale and c's left together; one
        // zoom-out step restores both exactly.
        ed.findViewById(R.id.iv_amplification).performClick();
        assertEquals("200%", ((TextView) ed.findViewById(R.id.tv_proportion)).getText().toString());
        assertEquals(2 * scale, lb.scale, 0.001f);
        assertEquals(2 * left, c.left, 0.01f);
        ed.findViewById(R.id.iv_zoom_out).performClick();
        assertEquals(scale, lb.scale, 0.001f);
        assertEquals(left, c.left, 0.01f);

        // delete by the top-left handle of the one selected element, then undo and redo
        ed.findViewById(R.id.topiv_multselect).performClick();
        Editor.tap(c);
        assertTrue(c.isselected && !a.isselected);
        // The pause keeps this press on c's top-left handle from pairing with the earlier tap as a
        // double tap; the press removes c.
        Editor.pause();
        Editor.touch(android.view.MotionEvent.ACTION_DOWN, c.left, c.top);
        Editor.touch(android.view.MotionEvent.ACTION_UP, c.left, c.top);
        assertEquals(2, DrawArea.dragView.lb.Elements.size());
        assertFalse(DrawArea.dragView.lb.Elements.contains(c));
        // Undo and redo take effect on the main looper, hence the idle before each count.
        ed.findViewById(R.id.topiv_revoke).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, DrawArea.dragView.lb.Elements.size());
        ed.findViewById(R.id.topiv_redo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, DrawArea.dragView.lb.Elements.size());

        // after an undo the restored label still zooms, and undoing again takes back the next edit
        Element t = Editor.insert(ed, 0);
        left = t.left;
        drag(t.left + 20, t.top + t.height / 2, t.left + 70, t.top + t.height / 2);
        ed.findViewById(R.id.topiv_revoke).performClick();
        // After undo, t is read again from the list at index 2, and that element's font size must
        // still double on zoom-in.
        t = DrawArea.dragView.lb.Elements.get(2);
        assertEquals(left, t.left, 0.01f);
        float size = t.fontSize;
        ed.findViewById(R.id.iv_amplification).performClick();
        assertEquals(2 * size, t.fontSize, 0.01f);
        ed.findViewById(R.id.iv_zoom_out).performClick();
        // A second drag followed by undo must return t to its left from before that drag, so the
        // history still records edits after an undo.
        Editor.tap(t);
        drag(t.left + 20, t.top + t.height / 2, t.left + 70, t.top + t.height / 2);
        assertEquals(left + 50, t.left, 1);
        ed.findViewById(R.id.topiv_revoke).performClick();
        assertEquals(left, DrawArea.dragView.lb.Elements.get(2).left, 0.01f);
    }
}
