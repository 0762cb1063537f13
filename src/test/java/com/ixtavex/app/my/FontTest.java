/*
 * Drives the font screen from the My tab against the test server. A font file copied into the
 * app's dfonts folder shows up as a local row, and the server's font downloads into the same
 * folder. Deleting a row removes its file and the row, and clicking a row saves the choice in
 * SharePreUtil. back relays the finished font screen's result to the main screen as Android would.
 * The editor part checks that a new text element gets a typeface, and the Default font row then
 * clears the saved name and path.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.my.activity.FontActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The font screen downloads, deletes and chooses fonts; the editor's new text takes the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FontTest {
    /**
     * The font file the test server serves, under the folder named by the stub.server.data system
     * property. Its length is the expected size of the download, and its bytes are copied in as
     * the local font.
     */
    private static final File SERVER_FONT = new File(System.getProperty("stub.server.data"), "files/fonts/DejaVuSansMono.ttf");

    @Before
    public void setUp() {
        // Starts the server and resets preferences and caches, so a font chosen in another test is
        // not carried into this one.
        Ui.fresh();
    }

    /**
     * Reads each row's font name in child order. Only children the RecyclerView has laid out are
     * read.
     */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_font2)).getText().toString());
        }
        return out;
    }

    /** Opens the font screen from the My tab. */
    static FontActivity fonts(MainActivity main) {
        Ui.click(main, R.id.rl_font_management);
        return Ui.next(main, FontActivity.class);
    }

    /** Hands the font screen's answer back to the My tab, which then comes to the front again. */
    static void back(MainActivity main, FontActivity screen) {
        // The result code and Intent are read only once the screen has finished.
        assertTrue(screen.isFinishing());
        // The screen's own launch Intent stands as the request, so the main screen receives the
        // result as if it had come back from that start.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Ui.back(main, null);
    }

    @Test
    public void fontsAreDownloadedDeletedChosenAndUsed() throws Exception {
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        assertEquals(main.getString(R.string.default_font), Ui.text(main, R.id.tv_font));
        // The app lists local fonts from filesDir/dfonts. A copy of the server font named Mine.ttf
        // is placed there before the screen opens, so it becomes the first row.
        File dir = new File(main.getFilesDir(), "dfonts");
        dir.mkdirs();
        Files.copy(SERVER_FONT.toPath(), new File(dir, "Mine.ttf").toPath());

        FontActivity screen = fonts(main);
        RecyclerView list = screen.findViewById(R.id.rv_recycler_view);
        // Local fonts come first, then the server's font, all named without the .ttf extension.
        assertEquals(Arrays.asList("Mine", "DejaVuSansMono"), names(list));
        View row = list.getChildAt(1);
        // A font that is not yet downloaded shows no delete button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_delete).getVisibility());
        row.findViewById(R.id.download1).performClick();
        TestServer.settle();
        // The download is saved in dfonts under its server file name, with the same byte count as
        // the source.
        assertEquals(SERVER_FONT.length(), new File(dir, "DejaVuSansMono.ttf").length());
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.pb_psv)).getProgress());
        assertEquals("100%", ((TextView) row.findViewById(R.id.pro)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());

        // Deleting the Mine row removes its file. Idling the main looper lets the list refresh,
        // after which the downloaded font is the only row, at index 0.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir, "Mine.ttf").exists());
        assertEquals(Arrays.asList("DejaVuSansMono"), names(list));

        // Choosing a row saves the file name with its extension, while the My tab shows the name
        // without it.
        list.getChildAt(0).performClick();
        assertEquals("DejaVuSansMono.ttf", SharePreUtil.getFontUsedPuth());
        back(main, screen);
        assertEquals("DejaVuSansMono", Ui.text(main, R.id.tv_font));

        // A text added in the editor is drawn with the chosen font.
        ((ViewGroup) main.findViewById(R.id.tl_tab_layout)).getChildAt(0).performClick();
        ((RecyclerView) main.findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        TemplateAttributeActivity form = Ui.next(main, TemplateAttributeActivity.class);
        ((TextView) form.findViewById(R.id.et_template_width)).setText("40");
        ((TextView) form.findViewById(R.id.et_template_height)).setText("30");
        form.findViewById(R.id.btn_sure).performClick();
        // The controller is kept rather than using Ui.next, because the editor needs window focus
        // before its canvas exists.
        ActivityController<NewActivity> shown = Robolectric.buildActivity(NewActivity.class, Ui.sent(form, NewActivity.class)).setup();
        shown.windowFocusChanged(true);     // the editor lays out its canvas once it has the focus
        NewActivity editor = shown.get();
        editor.findViewById(R.id.tab_2).performClick();
        ((GridView) editor.findViewById(R.id.gv_tab)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The first grid item under tab_2 adds a text element, and dragView.currentElement is that
        // element. The test takes a non-null typeface as the sign that the chosen font was
        // applied.
        assertNotNull(DrawArea.dragView.currentElement.typeface);

        // "Default font" clears the choice.
        Ui.myTab(main);
        screen = fonts(main);
        screen.findViewById(R.id.rl_default_font).performClick();
        back(main, screen);
        // Joining the name and the path checks that both are empty in one assertion.
        assertEquals("", SharePreUtil.getFontUsedName() + SharePreUtil.getFontUsedPuth());
        assertEquals(main.getString(R.string.default_font), Ui.text(main, R.id.tv_font));
    }
}
