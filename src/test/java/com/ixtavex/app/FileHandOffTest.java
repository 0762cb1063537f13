/*
 * Drives the app through a file being opened on a cold start: it sends an ACTION_VIEW intent for a
 * file to SplashActivity, then builds each following activity by hand from the intent its
 * predecessor recorded as started. It checks the template form's fields and then the editor's
 * state in DrawArea.dragView. Three kinds of input are covered: a template saved through
 * Shareuitls, an .xlsx workbook, and a .puty file whose text is not a template. The server from
 * TestServer must be running before any test, and confirm() waits on TestServer.settle so that the
 * editor's network replies have arrived before any assertion.
 */
package com.ixtavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.wxapi.Shareuitls;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** A file opened with the app on a cold start goes splash → main screen → new-template form → editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // AppStartTest's sandbox, which holds this JVM's stand-in server
public class FileHandOffTest {
    /**
     * Runs once before the tests of this class; TestServer.start only creates the server when none
     * exists yet in this JVM, so other test classes can call it too.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void aSharedTemplateFileOpensInTheEditor() {
        LabelModel shared = new LabelModel();
        shared.lid = "new_puty1";
        shared.template_name = "Shared label";
        shared.width = 40;
        shared.height = 20;
        // The JSON array holds a single element whose _content is the text checked after the
        // editor loads; it is written with single quotes and then turned into double quotes so
        // that the Java literal needs no escaping.
        shared.content = ("[{'type':'1','_content':'Shared hello','dataSourceColIndex':'-1','dataSourceColName':'',"
                + "'datamode':'0','ddStep':'0','familyName':'','fontBlod':'0','fontDelete':'0','fontIndex':'12.0',"
                + "'fontItalic':'0','fontUnderline':'0','height':'6.0','isAntiWhite':'0','isLock':'0','left':'3.0',"
                + "'rate':'0','textCellSpace':'0.0','textMode':'0','textRowSpace':'0.0','top':'3.0','width':'30.0'}]")
                .replace('\'', '"');
        // The template is serialized with Gson, and the path that Shareuitls.savelabel returns is
        // used as the file handed to the app.
        String path = Shareuitls.savelabel(RuntimeEnvironment.getApplication(), new Gson().toJson(shared),
                "Shared.puty");

        // The form must already show the file's name and width before the user confirms anything.
        TemplateAttributeActivity form = open(new File(path));
        assertEquals("Shared label", ((EditText) form.findViewById(R.id.et_template_name)).getText().toString());
        assertEquals("40", ((EditText) form.findViewById(R.id.et_template_width)).getText().toString());
        confirm(form);
        assertEquals("Shared label", DrawArea.dragView.lb.LabelName);
        // The cast to int lets the width be compared with the plain integer the template was saved
        // with.
        assertEquals(40, (int) DrawArea.dragView.lb.Width);
        // Exactly one element is expected, matching the one-element content array built above.
        assertEquals(1, DrawArea.dragView.lb.Elements.size());
        assertEquals("Shared hello", DrawArea.dragView.lb.Elements.get(0)._content);
    }

    @Test
    public void anExcelFileBecomesTheNewLabelsDataSource() throws Exception {
        File xlsx = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prices.xlsx");
        // Try-with-resources closes the stream and the workbook before the app opens the file, so
        // the whole workbook has been written by then.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            Sheet sheet = book.createSheet();
            // A header row and one data row; every cell is written as a string, so "3.50" is
            // expected back as text rather than as a number.
            String[][] cells = {{"Name", "Price"}, {"Apple", "3.50"}};
            for (int r = 0; r < cells.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++) {
                    row.createCell(c).setCellValue(cells[r][c]);
                }
            }
            book.write(out);
        }
        confirm(open(xlsx));
        // The data source is expected to be the sheet's rows, in order, each given as a list of
        // its cell strings.
        assertEquals(Arrays.asList(Arrays.asList("Name", "Price"), Arrays.asList("Apple", "3.50")),
                DrawArea.dragView.lb.excelDataSource);
        // Only the file name is expected to be kept, not the full path.
        assertEquals("prices.xlsx", DrawArea.dragView.excelFileName);
    }

    @Test
    public void aPutyFileThatIsNoTemplateGivesAnEmptyForm() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.puty");
        // The file has the .puty extension but its contents are not template JSON; the form still
        // has to open, with an empty name field, and no editor is started.
        Files.write(notes.toPath(), "just some notes".getBytes("UTF-8"));
        assertEquals("", ((EditText) open(notes).findViewById(R.id.et_template_name)).getText().toString());
    }

    /** Opens the file with the app (ACTION_VIEW on the launcher activity) and returns the screen it reaches. */
    private static TemplateAttributeActivity open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = AppStartTest.launch(view, true);
        // Each screen is built from the intent its predecessor started, so the test follows the
        // same hand-off chain the app uses.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(splash, MainActivity.class))
                .setup().get();
        Intent form = started(main, TemplateAttributeActivity.class);
        return Robolectric.buildActivity(TemplateAttributeActivity.class, form).setup().get();
    }

    /** The form's confirm button opens the editor; it loads on its first focus. */
    private static void confirm(TemplateAttributeActivity form) {
        // The click only records a start request on the form's shadow; the next statement picks
        // that request up and builds the editor from it.
        form.findViewById(R.id.btn_sure).performClick();
        ActivityController<NewActivity> editor = Robolectric.buildActivity(NewActivity.class,
                started(form, NewActivity.class)).setup().visible();
        editor.windowFocusChanged(true);
        // Runs the main looper until no HTTP call is in flight, so the editor's loaded label is
        // ready for the assertions that follow.
        TestServer.settle();
    }

    /**
     * Returns the first intent that `from` started for the class `to`.
     */
    private static Intent started(Activity from, Class<?> to) {
        // Drains the shadow's queue of started intents and skips any intent aimed at another
        // class; each intent it reads is removed from the queue, so a second lookup on the same
        // activity cannot find it again.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(to.getName())) {
                return next;
            }
        }
        // `null` makes this assertion always fail, with a message that names both activities; the
        // `return null` after it is only there so the method compiles.
        assertNotNull(from + " started no " + to.getSimpleName(), null);
        return null;
    }
}
