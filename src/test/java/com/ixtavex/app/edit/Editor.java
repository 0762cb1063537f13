package com.ixtavex.app.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support: reaches the label editor from the app's start and works its views. */
final class Editor {
    private Editor() {
    }

    /** Home, "My" list, the "new" tile: the template attributes form. */
    static TemplateAttributeActivity openForm() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return openForm(AppStartTest.startApp());
    }

    static TemplateAttributeActivity openForm(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        RecyclerView myList = main.findViewById(R.id.rv_recycler_view);
        myList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent form = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TemplateAttributeActivity.class, form).setup().get();
    }

    /** Clicks a view and lets the main looper run (ButterKnife ignores a second click until it has). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The editor the form's confirm button starts, built with that Intent, after its first focus. */
    static NewActivity confirm(TemplateAttributeActivity form) {
        tap(form, R.id.btn_sure);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NewActivity> c = Robolectric.buildActivity(NewActivity.class, next).setup();
        c.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** Opens the editor the way its caller starts it, then gives it the window focus it sets up on. */
    static NewActivity editor(Intent intent) {
        ActivityController<NewActivity> c = Robolectric.buildActivity(NewActivity.class, intent).setup().visible();
        c.windowFocusChanged(true);
        TestServer.settle();
        return c.get();
    }

    /** A new w x h mm label in the editor. */
    static NewActivity open(int w, int h) {
        TemplateAttributeActivity form = openForm();
        text(form, R.id.et_template_width, "" + w);
        text(form, R.id.et_template_height, "" + h);
        return confirm(form);
    }

    /** Adds an element from the insert grid (positions: text, 1D, 2D, picture, time, line, rect, logo, table). */
    static Element insert(NewActivity ed, int position) {
        ed.findViewById(R.id.tab_2).performClick();
        ((GridView) ed.findViewById(R.id.gv_tab)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return DrawArea.dragView.currentElement;
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestServer.settle();
    }

    /** Row p of a list laid out as the screen shows it. */
    static View row(View list, int p) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(p).itemView
                : ((ListView) list).getChildAt(p);
    }

    /** Clicks row p of a list (RecyclerView or ListView). */
    static void clickRow(View list, int p) {
        View row = row(list, p);
        if (list instanceof RecyclerView) {
            row.performClick();
        } else {
            ((ListView) list).performItemClick(row, p, p);
        }
        TestServer.settle();
    }

    /** Back on the main screen, as when the editor closes; returns the "My" list's tiles. */
    static RecyclerView myList(MainActivity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestServer.settle();
        RecyclerView rv = main.findViewById(R.id.rv_recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Back on the main screen, the "My" list's tile at position, its details, then "edit". */
    static NewActivity openFromMyList(MainActivity main, int position) {
        myList(main).getChildAt(position).performClick();
        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.iv_update_template).performClick();
        return editor(shadowOf(details).getNextStartedActivity());
    }

    static void click(Activity a, int panel, int id) {
        a.findViewById(panel).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a row of the latest list dialog (RadioUtilDialog, or RadioFontSizeUtilDialog and its confirm). */
    static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = findList(d.getWindow().getDecorView());
        list.performItemClick(null, position, position);
        View ok = d.findViewById(R.id.btn_confirm);
        if (d.isShowing() && ok != null && ok.isShown()) {
            ok.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Types into the latest input dialog and confirms it. */
    static void type(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input_content)).setText(s);
        d.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** One touch event on the canvas, at view coordinates. */
    static void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        DrawArea.dragView.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** A tap in the middle of the element (not taken for the second half of a double tap). */
    static void tap(Element e) {
        pause();
        touch(MotionEvent.ACTION_DOWN, e.left + e.width / 2, e.top + e.height / 2);
        touch(MotionEvent.ACTION_UP, e.left + e.width / 2, e.top + e.height / 2);
    }

    /** A tap in the middle of the table's cell (row, col counted from 1). */
    static void tapCell(TableElement t, int row, int col) {
        float x = t.left, y = t.top;
        for (int c = 0; c < col - 1; c++) {
            x += t.columWidths.get(c);
        }
        for (int r = 0; r < row - 1; r++) {
            y += t.rowHeights.get(r);
        }
        x += t.columWidths.get(col - 1) / 2;
        y += t.rowHeights.get(row - 1) / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    static void drag(float x0, float y0, float x1, float y1) {
        pause();
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** The canvas takes two presses on one element within 500 ms (wall clock) for a double tap. */
    static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags a seek bar's thumb from its start to the given fraction of its width. */
    static void slide(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {bar.getPaddingLeft(), x / 2, x, x};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the canvas shows now. */
    static Bitmap canvas() {
        Bitmap b = Bitmap.createBitmap(DrawArea.dragView.getWidth(), DrawArea.dragView.getHeight(), Bitmap.Config.ARGB_8888);
        DrawArea.dragView.draw(new Canvas(b));
        return b;
    }

    /** Dark pixels of b inside the element's box. */
    static int dark(Bitmap b, Element e) {
        int n = 0;
        for (int x = Math.max(0, (int) e.left); x < Math.min(b.getWidth(), e.left + e.width); x++) {
            for (int y = Math.max(0, (int) e.top); y < Math.min(b.getHeight(), e.top + e.height); y++) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    n++;
                }
            }
        }
        return n;
    }
}
