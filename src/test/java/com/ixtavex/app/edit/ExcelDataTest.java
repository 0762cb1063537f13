/*
 * Runs the Excel data-binding path end to end against TestServer. Spreadsheets are written to
 * external storage with Apache POI, and an xlsx file opened from outside the app goes through
 * splash, main screen and attribute form into the editor. Text, barcode, QR and table elements
 * then bind their content to sheet columns. Screens started for a result are built by Robolectric,
 * and their result code and intent are handed back to the caller by hand, with idle or
 * TestServer.settle run after each step so posted work and server replies land. The test ends by
 * printing through a bonded printer and waiting for the progress dialog to report every row done.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.ExcelListActivity;
import com.ixtavex.app.module.edit.activity.LocalExcelFileActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.adapter.LocalExcelFileAdapter;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.printer.Printers;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelDataTest {
    /**
     * Runs before every test, unlike the once-per-class start in ElementsTest.
     */
    @Before
    public void freshStart() throws Exception {
        TestServer.start();
        Home.freshProcess();
    }

    /** A sheet with a header and three rows, saved where the phone keeps downloads. */
    static File sheet(String name, String[][] rows) throws Exception {
        // Files go in the Download folder of external storage, which the local file screen scans.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        // mkdirs creates the folder when it is missing.
        file.getParentFile().mkdirs();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet s = wb.createSheet();
            for (int i = 0; i < rows.length; i++) {
                Row r = s.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    // Every cell is written as a string, so "3.50" is stored as text and not as a
                    // number.
                    r.createCell(j).setCellValue(rows[i][j]);
                }
            }
            wb.write(out);
        }
        return file;
    }

    /** Editor.insert without its looper run: the data-source button is clicked before the panel's posted refresh. */
    static Element add(NewActivity ed, int position) {
        // tab_2 shows the insert grid; the position picks the element kind, which is then read
        // from the shared dragView.
        ed.findViewById(R.id.tab_2).performClick();
        ((GridView) ed.findViewById(R.id.gv_tab)).performItemClick(null, position, position);
        return DrawArea.dragView.currentElement;
    }

    static void idle() {
        // Runs up to one second of posted main-thread work, then waits for outstanding server
        // calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
    }

    /** The data-source button of the panel: "my Excel files" opens the Excel list screen. */
    static ActivityController<ExcelListActivity> excelList(NewActivity ed, int panel) {
        ed.findViewById(panel).findViewById(R.id.tv_file_name).performClick();
        // Row 0 of the source dialog is the "my Excel files" entry.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_recycler_view), 0);
        Intent i = shadowOf(ed).getNextStartedActivity();
        assertEquals(ExcelListActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<ExcelListActivity> c = Robolectric.buildActivity(ExcelListActivity.class, i).setup();
        // The list screen loads the account's files from the server, so it must settle before rows
        // are read.
        TestServer.settle();
        return c;
    }

    static void returnTo(NewActivity ed, Activity screen) {
        assertTrue(screen.isFinishing());
        // The request intent is rebuilt from the screen's class so Robolectric can match it to the
        // earlier start for a result.
        shadowOf(ed).receiveResult(new Intent(ed, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void sheetRowsFillTheBoundElementsRowByRow() throws Exception {
        File prices = sheet("prices.xlsx", new String[][]{{"Item", "Price"}, {"Tea", "3.50"}, {"Milk", "1.20"}, {"Rice", "2.80"}});
        sheet("goods.xlsx", new String[][]{{"Name", "Code"}, {"Apple", "A001"}, {"Pear", "P002"}, {"Plum", "L003"}});
        // Logs in on the test server before the app is launched.
        TestServer.login("13900016002", "pass16");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // a file opened with the app: splash, main screen, attributes form, then the editor reads it through the server
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(prices),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The manifest must route an xlsx view intent to the splash screen.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // The intent the splash screen starts is used to build the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppStartTest.launch(open, true)).getNextStartedActivity()).setup().get();
        TestServer.settle();
        TemplateAttributeActivity form = Robolectric.buildActivity(TemplateAttributeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_sure).performClick();
        NewActivity ed = editor(shadowOf(form).getNextStartedActivity());
        Element text = add(ed, 0);
        View textPanel = ed.findViewById(R.id.text_layout);
        // The third source option binds the text to the opened file, showing the first data row's
        // first column.
        textPanel.findViewById(R.id.radio3_btn3).performClick();
        assertEquals("Tea", text._content);

        // a local file picked from storage is uploaded
        ActivityController<ExcelListActivity> list = excelList(ed, R.id.text_layout);
        list.get().findViewById(R.id.btn_search_local_files).performClick();
        Intent pick = shadowOf(list.get()).getNextStartedActivity();
        LocalExcelFileActivity local = Robolectric.buildActivity(LocalExcelFileActivity.class, pick).setup().get();
        RecyclerView files = local.findViewById(R.id.rv_recycler_view);
        for (int i = 0; i < 200 && files.getAdapter().getItemCount() == 0; i++) {   // storage is scanned on a worker thread
            Thread.sleep(50);
            idle();
        }
        // Both files written at the start of the test must be found.
        assertEquals(2, files.getAdapter().getItemCount());
        // The row that is goods.xlsx is picked by name, since the scan order is not relied on.
        clickRow(files, "goods.xlsx".equals(((LocalExcelFileAdapter) files.getAdapter()).getDataList().get(0).getName()) ? 0 : 1);
        // The local screen's result goes to the list screen, which uploads the file before
        // returning to the editor.
        shadowOf(list.get()).receiveResult(pick, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        TestServer.settle();
        returnTo(ed, list.get());
        // The uploaded file replaces the source: its first data row gives Apple.
        assertEquals("Apple", text._content);

        // the column, then first / next / last / previous / jump
        textPanel.findViewById(R.id.ll_data_listing).performClick();
        // Row 1 of the column dialog is the second column, Code, so the first row shows A001.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_radio_options), 1);
        assertEquals("A001", text._content);
        textPanel.findViewById(R.id.next).performClick();
        assertEquals("P002", text._content);
        // Last, then next, stays on L003, the final data row.
        textPanel.findViewById(R.id.iv_shadowe).performClick();
        textPanel.findViewById(R.id.next).performClick();
        assertEquals("L003", text._content);
        textPanel.findViewById(R.id.previous).performClick();
        assertEquals("P002", text._content);
        textPanel.findViewById(R.id.iv_begin).performClick();
        assertEquals("A001", text._content);
        // tv_datapages opens a jump dialog; row 3 is the last of the three data rows, shown as 3/3
        // with the header not counted.
        textPanel.findViewById(R.id.tv_datapages).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.height_et)).setText("3");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("L003", text._content);
        assertEquals("3/3", ((TextView) textPanel.findViewById(R.id.tv_datapages)).getText().toString());

        // barcode, then a QR code that takes a sheet from the account's files
        Element barcode = add(ed, 1);
        ed.findViewById(R.id.yi_layout).findViewById(R.id.radio3_btn3).performClick();
        // A new barcode bound with the same option shows Apple, the first column of the sheet in
        // use.
        assertEquals("Apple", barcode._content);
        Element qr = add(ed, 2);
        ed.findViewById(R.id.er_layout).findViewById(R.id.radio3_btn3).performClick();
        list = excelList(ed, R.id.er_layout);
        RecyclerView mine = list.get().findViewById(R.id.rv_recycler_view);
        // Both files uploaded to the account so far are listed.
        assertEquals(2, mine.getAdapter().getItemCount());
        clickRow(mine, 0);
        returnTo(ed, list.get());
        // Row 0 of the list gives Tea for the QR code.
        assertEquals("Tea", qr._content);

        // a table cell
        TableElement table = (TableElement) add(ed, 8);
        tapCell(table, 1, 1);
        assertEquals("(1,1)", table.callarray);
        ed.findViewById(R.id.form_layout).findViewById(R.id.radio3_btn3).performClick();
        // The cell's content is stored under the key "1,1".
        assertEquals("Tea", table.contentmap.get("1,1"));

        // printing on a connected printer: one label per data row, also when the range asked runs past them
        Printers.bond("PT-50DC_E", "00:11:22:33:44:66");
        ed.findViewById(R.id.topiv_print).performClick();
        // The print screen is made visible for the printer selection and the confirm dialog.
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, shadowOf(ed).getNextStartedActivity()).setup().visible().get();
        TextView paging = print.findViewById(R.id.et_select_paging);
        // The page range defaults to the three data rows.
        assertEquals("1-3", paging.getText().toString());
        print.findViewById(R.id.rl_name).performClick();
        Intent choose = shadowOf(print).getNextStartedActivity();
        MyPrinterActivity printers = Printers.choose(choose);
        // The printer chosen on the list screen is handed back as the print screen's result.
        shadowOf(print).receiveResult(choose, shadowOf(printers).getResultCode(), shadowOf(printers).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A range past the data rows must still print only three labels.
        paging.setText("1-5");
        print.findViewById(R.id.printLabel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();   // past the label's edge: print anyway
        TextView progress = ((NewProgressDialog) ShadowDialog.getLatestDialog()).getMessageView();
        // Completion is the zzdy string followed by 3/3, three of three labels.
        String done = print.getString(R.string.zzdy) + "3/3";
        // Waits up to 400 rounds of 50 ms, about 20 seconds, for the progress text to reach
        // completion.
        for (int i = 0; i < 400 && !progress.getText().toString().equals(done); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(done, progress.getText().toString());
    }
}
