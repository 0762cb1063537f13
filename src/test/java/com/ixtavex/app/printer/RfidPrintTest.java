/*
 * Prints an RFID template on a bonded printer and checks both the bytes sent and the saved TID
 * file. The first public template's content is uploaded as a new template with RFID content RF0001
 * and data step 1, so three copies should carry RF0001, RF0002 and RF0003. The printer is picked
 * from the device-list icon, and the picker's result is fed back to the main activity by hand. The
 * template is then printed from its details screen and the job is waited out with
 * Printers.waitForJob. Finally the received bytes are searched in order, the raster is split into
 * labels, and the one Excel file listed by TidExcelListActivity is read with jxl.
 */
package com.ixtavex.app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.feasycom.controler.StandInPrinter;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;
import com.ixtavex.app.module.edit.activity.TidExcelListActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.uitls.ExcelUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import jxl.Sheet;
import jxl.Workbook;

/** An RFID template printed from its details on a PT-60DC: RFID content per label, TIDs saved and listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RfidPrintTest {
    @BeforeClass
    public static void server() {
        // The server is started once for the class.
        TestServer.start();
    }

    @Test
    public void eachLabelGetsItsRfidContentAndTheTidsAreSaved() throws Exception {
        Printers.bond("PT-60DC_R", "00:11:22:33:44:66");
        // The session from this login is what makes the upload below belong to a user, while the
        // public template query that follows uses an empty session.
        String session = TestServer.login("13900010010", "pass1234");
        // Page size 1 on page 1 yields just the first public template, whose content is reused as
        // the label design.
        String content = TestServer.call("", "method", "template.get", "is_public", "1", "page_no", "1", "page_size", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString(); // text and a barcode
        // rfidDataStep 1 makes each copy's RFID content one higher than the last, from RF0001.
        TestServer.call(session, "method", "template.upload", "template_name", "RFID tag", "content", content, "width", "40",
                "height", "30", "paper_type", "1", "arrayModel", "[11]", "rfidMode", "1", "rfidContent", "RF0001", "rfidDataStep", "1");
        MainActivity main = AppStartTest.startApp();
        main.findViewById(R.id.iv_device_list).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        MyPrinterActivity printers = Printers.choose(pick);
        // The picker's result code and intent are delivered to the main activity as the framework
        // would do when the picker finishes.
        shadowOf(main).receiveResult(pick, shadowOf(printers).getResultCode(), shadowOf(printers).getResultIntent());
        // TestServer.settle() lets the requests started by the connection and the list load
        // complete before rows are clicked.
        TestServer.settle();

        ((RecyclerView) main.findViewById(R.id.rv_recycler_view)).getChildAt(1).performClick();
        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.btn_print_label).performClick();
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, shadowOf(details).getNextStartedActivity()).setup().visible().get();
        ((EditText) print.findViewById(R.id.textX)).setText("3");
        print.findViewById(R.id.rb_save_tid0).performClick();
        // Cleared so that only this print job's bytes are examined below.
        StandInPrinter.clear();
        print.findViewById(R.id.printLabel).performClick();
        // A null faultAt never equals a shown text, so the printer never reports paper out and the
        // loop ends only when the print thread ends.
        Printers.waitForJob((NewProgressDialog) ShadowDialog.getLatestDialog(), null);

        String sent = new String(StandInPrinter.getReceived(), StandardCharsets.ISO_8859_1);
        // at starts at -1, and each search begins one past the previous match. RF0002 therefore
        // counts only if it comes after RF0001, and RF0003 only after RF0002.
        int at = -1;
        for (String rfid : new String[]{"RF0001", "RF0002", "RF0003"}) {
            at = sent.indexOf(rfid, at + 1);
            assertTrue(rfid, at >= 0);
        }
        // Printers.labels asserts that the row count is a multiple of 240, so three labels means
        // exactly 720 raster rows.
        assertEquals(3, Printers.labels(StandInPrinter.getReceived(), 240).size());

        print.findViewById(R.id.ll_tid_file).performClick();
        TidExcelListActivity list = Robolectric.buildActivity(TidExcelListActivity.class, shadowOf(print).getNextStartedActivity()).setup().get();
        ListView files = list.findViewById(R.id.lv_tid_excel_files);
        assertEquals(1, files.getAdapter().getCount());
        // The file name comes from the list's only item and is resolved against
        // ExcelUtil.getExcelDir().
        Sheet sheet = Workbook.getWorkbook(new File(ExcelUtil.getExcelDir(), (String) files.getAdapter().getItem(0))).getSheet(0);
        // Four rows: a header row 0 plus one row per printed label.
        assertEquals(4, sheet.getRows());
        // Column 2 of rows 1 to 3 holds each label's RFID content, in print order.
        for (int row = 1; row <= 3; row++) {
            assertEquals("RF000" + row, sheet.getCell(2, row).getContents());
        }
        // Column 1 must differ between the first two labels, so each row carries a value of its
        // own there.
        assertNotEquals(sheet.getCell(1, 1).getContents(), sheet.getCell(1, 2).getContents());
    }
}
