/*
 * Drives label printing end to end under Robolectric, with native graphics at xxhdpi.
 * newLabelsPrintScreen builds the main screen, template form, editor and print screen by hand,
 * each from the Intent the previous one started. It adds a text and a 1D barcode and picks the
 * printer bonded by Printers.bond. StandInPrinter collects the bytes the app writes. The first
 * test prints 2 labels with 2 copies each and checks the progress texts, the density and speed
 * commands, each label's raster and a job resumed after paper ran out. The other tests check the
 * label-mode command sent to a printer named Printer-01 and the raster bytes of a small bitmap.
 */
package com.ixtavex.app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.feasycom.controler.StandInPrinter;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.utils.PAlign;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Printing a label from the editor on a PT-50DC: the raster the printer gets, progress, a resumed job, and the commands a "Printer" name gets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class PrintLabelTest {
    @BeforeClass
    public static void server() {
        // One server serves the whole class. These tests do not call Ui.fresh.
        TestServer.start();
    }

    @Test
    public void textAndBarcodeLabelPrintsFromTheEditorAndResumesAfterPaperOut() throws Exception {
        Printers.bond("PT-50DC_T", "00:11:22:33:44:55");
        // The printer is bonded first, so the print screen offers it and its name appears in the
        // printer field.
        PrintActivity print = newLabelsPrintScreen();
        assertEquals("PT-50DC_T", ((TextView) print.findViewById(R.id.tv_print)).getText().toString());

        ((EditText) print.findViewById(R.id.textX)).setText("2"); // labels
        ((EditText) print.findViewById(R.id.textD)).setText("2"); // copies of each
        // The main looper is idled after each click, so the posted work runs. The density and
        // speed shown in textN and textS are read back below rather than assumed.
        for (int id : new int[]{R.id.rb_printing_direction90, R.id.jia_n, R.id.jian_s}) {
            print.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        int density = Integer.parseInt(((TextView) print.findViewById(R.id.textN)).getText().toString());
        int speed = Integer.parseInt(((TextView) print.findViewById(R.id.textS)).getText().toString());
        // Clears earlier bytes, so getReceived holds only this job.
        StandInPrinter.clear();
        print.findViewById(R.id.printLabel).performClick();
        // Waits until the progress dialog shows "Printing 2/4" and returns the texts it showed.
        // The total is 2 labels times 2 copies, which is 4.
        List<String> shown = Printers.waitForJob((NewProgressDialog) ShadowDialog.getLatestDialog(), "Printing 2/4");
        // The status goes back to 0 before Continue is pressed for the resumed job.
        StandInPrinter.status = 0;
        assertEquals(Arrays.asList("Printing 1/4", "Printing 2/4"), shown.subList(shown.size() - 2, shown.size()));
        byte[] first = StandInPrinter.getReceived();
        // Density and speed go out one lower than the numbers on screen; for example, a shown
        // density of 3 is sent as 2.
        assertTrue(Printers.contains(first, (byte) 0x1D, (byte) 0x28, (byte) 0x4B, (byte) 2, (byte) 0, (byte) 0x31, (byte) (density - 1)));
        assertTrue(Printers.contains(first, (byte) 0x1D, (byte) 0x28, (byte) 0x4B, (byte) 2, (byte) 0, (byte) 0x32, (byte) (speed - 1)));
        // 40 x 30 mm turned 90°: 240 x 320 dots
        Bitmap label = Print.CreatePrintBitmap(PrintActivity.printLabelInfo, "PT-50DC_T", true);
        // 40 mm by 30 mm is 320 by 240 dots, so the scale is 8 dots per mm. Turned 90 degrees, the
        // width is 240 dots, and the printed stream is split into labels of 320 rows.
        assertEquals(240, label.getWidth());
        List<boolean[][]> printed = Printers.labels(first, 320);
        // Two rasters reached the printer before the fault, matching "Printing 2/4".
        assertEquals(2, printed.size());
        for (boolean[][] dots : printed) {
            Printers.assertSameDots(label, dots);
        }

        // Paper ran out on label 2: "Continue" prints labels 2 to 4
        Dialog fault = ShadowDialog.getLatestDialog();
        assertEquals("Out of paper", ((TextView) fault.findViewById(R.id.back_message)).getText().toString());
        // Confirming the fault resumes the job, and a new progress dialog becomes the latest
        // dialog.
        fault.findViewById(R.id.btn_confirm).performClick();
        NewProgressDialog progress = (NewProgressDialog) ShadowDialog.getLatestDialog();
        shown = Printers.waitForJob(progress, null);
        assertEquals("Printing 4/4", shown.get(shown.size() - 1));
        // The progress dialog is closed once the job has ended.
        assertFalse(progress.isShowing());
        byte[] all = StandInPrinter.getReceived();
        // The bytes after the first run's belong to the resumed job. Three labels there are labels
        // 2, 3 and 4, so label 2 is printed a second time.
        assertEquals(3, Printers.labels(Arrays.copyOfRange(all, first.length, all.length), 320).size());
    }

    @Test
    public void printerNamedPrintGetsTheT32CommandSet() throws Exception {
        Printers.bond("Printer-01", "00:11:22:33:44:77");
        PrintActivity print = newLabelsPrintScreen();
        StandInPrinter.clear();
        print.findViewById(R.id.printLabel).performClick();
        Printers.waitForJob((NewProgressDialog) ShadowDialog.getLatestDialog(), null);
        // GS ( H label mode (0x44): gap paper, no start button, no turn back
        assertTrue(Printers.contains(StandInPrinter.getReceived(), (byte) 0x1D, (byte) 0x28, (byte) 0x48, (byte) 4, (byte) 0,
                (byte) 0x44, (byte) 0, (byte) 0, (byte) 0));
    }

    /** From the app's start: a new 40 x 30 mm label with a text and a 1D barcode, and its print screen with the bonded printer chosen. */
    private static PrintActivity newLabelsPrintScreen() {
        // Each screen is built from the Intent its predecessor started, so no real navigation is
        // needed.
        MainActivity main = AppStartTest.startApp();
        ((RecyclerView) main.findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        TemplateAttributeActivity form = Robolectric.buildActivity(TemplateAttributeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_template_width)).setText("40");
        ((EditText) form.findViewById(R.id.et_template_height)).setText("30");
        form.findViewById(R.id.btn_sure).performClick();
        // visible() attaches the window, and focus makes the editor lay out the canvas that adding
        // elements needs.
        NewActivity editor = Robolectric.buildActivity(NewActivity.class, shadowOf(form).getNextStartedActivity()).setup().visible().get();
        editor.onWindowFocusChanged(true);
        // Grid positions 0 and 1 under tab_2 add a text and then a 1D barcode.
        for (int position = 0; position < 2; position++) { // text, then a 1D barcode
            editor.findViewById(R.id.tab_2).performClick();
            ((GridView) editor.findViewById(R.id.gv_tab)).performItemClick(null, position, position);
        }
        editor.findViewById(R.id.topiv_print).performClick();
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, shadowOf(editor).getNextStartedActivity()).setup().visible().get();

        // Opens the printer picker, chooses the bonded device there, and hands its result back to
        // the print screen as Android would after the picker finishes.
        print.findViewById(R.id.rl_name).performClick();
        Intent pick = shadowOf(print).getNextStartedActivity();
        MyPrinterActivity printers = Printers.choose(pick);
        shadowOf(print).receiveResult(pick, shadowOf(printers).getResultCode(), shadowOf(printers).getResultIntent());
        // One second of looper time lets the print screen finish handling the chosen printer
        // before it is returned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return print;
    }

    @Test
    public void rasterBytesOfASmallBlackAndWhiteBitmap() {
        Printers.bond("PT-50DC_T", "00:11:22:33:44:55");
        // Connects directly, without the print screen, so the test sets the stop flag itself.
        PrinterInstance.getInstance().connect("00:11:22:33:44:55");
        PrintUtils.isStopWriteData = false; // as PrintHelper does before a job (a reconnect stops running jobs)
        StandInPrinter.clear();
        // In row 0 the two end dots are black; in row 1 dots 1 to 8 are black. 10 dots need 2
        // bytes a row.
        Bitmap bm = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        bm.setPixel(0, 0, Color.BLACK);
        bm.setPixel(9, 0, Color.BLACK);
        for (int x = 1; x < 9; x++) {
            bm.setPixel(x, 1, Color.BLACK);
        }
        // Row 0: dot 0 is the high bit of byte one (0x80) and dot 9 the second bit of byte two
        // (0x40). Row 1: dots 1 to 7 fill the low seven bits of byte one (0x7F) and dot 8 is the
        // high bit of byte two (0x80).
        PrinterInstance.getInstance().printImageEsc(bm, PAlign.START, 0, false);
        // GS v 0, 2 bytes a row, 2 rows; dots MSB first, 1 = black, the row padded with white
        assertTrue(Printers.contains(StandInPrinter.getReceived(), (byte) 0x1D, (byte) 0x76, (byte) 0x30, (byte) 0, (byte) 2, (byte) 0,
                (byte) 2, (byte) 0, (byte) 0x80, (byte) 0x40, (byte) 0x7F, (byte) 0x80));
    }
}
