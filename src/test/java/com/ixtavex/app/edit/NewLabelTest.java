/*
 * Fills the template attribute form, confirms it, and checks the blank label that the editor opens
 * with and the Intent extras it was started with. The settings test reopens the form from the
 * editor and feeds its result back by hand, and the mirror test renders the label both on screen
 * and for printing. Every check reads the label from the static DrawArea.dragView after the editor
 * is opened. dark counts dark pixels in a rectangle to tell where something was drawn.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.tap;
import static com.ixtavex.app.edit.Editor.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** New label form, the editor it opens, the label-settings round trip and mirror labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewLabelTest {
    @BeforeClass
    public static void server() {
        // The server is started once for all three tests of the class.
        TestServer.start();
    }

    @Test
    public void formChecksTheModelsLimitsAndOpensABlankLabelOfThatSize() {
        TemplateAttributeActivity form = Editor.openForm();
        tap(form, R.id.tv_machine_type);
        Editor.pick(8); // T3200: 60-2000 mm
        assertEquals("T3200", ((TextView) form.findViewById(R.id.tv_machine_type)).getText().toString());
        text(form, R.id.et_template_name, "Shelf");
        text(form, R.id.et_template_width, "50");
        text(form, R.id.et_template_height, "70");
        // Width 50 is below that model's 60 minimum, so confirming only shows a toast naming the
        // range and starts no activity.
        tap(form, R.id.btn_sure);
        // The toast text doubles as the failure message, so a wrong toast shows up in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("60"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2000"));
        assertNull(shadowOf(form).getNextStartedActivity());

        // 80 fits the model's 60–2000 range.
        text(form, R.id.et_template_width, "80");
        // Judging by the asserts below, these choices become PrintDirect 1 and PageType 3, and the
        // second cable-label option reveals the tail-length row.
        tap(form, R.id.rb_printing_direction90);
        tap(form, R.id.rb_paper_type2);
        tap(form, R.id.rb_cable_label2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tail_length).getVisibility());
        tap(form, R.id.rb_tail_direction3);
        text(form, R.id.et_tail_length, "120");
        tap(form, R.id.btn_sure);
        // A tail length of 120 is refused with a toast, and 12.5 is then accepted by the confirm
        // that follows.
        assertEquals(form.getString(R.string.please_enter_a_value_of), ShadowToast.getTextOfLatestToast());
        text(form, R.id.et_tail_length, "12.5");

        NewActivity ed = Editor.confirm(form);
        Label lb = DrawArea.dragView.lb;
        assertEquals("Shelf", lb.LabelName);
        assertEquals(80f, lb.Width, 0);
        assertEquals(70f, lb.Height, 0);
        assertEquals(1, lb.printInfo.PrintDirect);
        assertEquals(3, lb.printInfo.PageType);
        assertEquals(0, lb.Elements.size());
        // The drawing view keeps the label's aspect, 80 / 70 ≈ 1.14, within 0.02.
        assertEquals(80f / 70f, DrawArea.dragView.getWidth() / (float) DrawArea.dragView.getHeight(), 0.02f);
        // The undo list starts with one entry for the blank label.
        assertEquals(1, DrawArea.revokeList.size());
        Intent opened = ed.getIntent();
        // The model index chosen at pick(8) is the first entry of arrayModel, next to the cable
        // flag 1, the tail direction 3 and the length 12.5.
        assertEquals(8, opened.getIntArrayExtra("arrayModel")[0]);
        assertEquals(1, opened.getIntExtra("isCableLabelInt", 0));
        assertEquals(3, opened.getIntExtra("tailDirectionInt", 0));
        assertEquals(12.5, opened.getDoubleExtra("tailLengthDouble", 0), 0);
    }

    @Test
    public void labelSettingsReopenTheFormAndApplyTheChanges() {
        NewActivity ed = Editor.open(50, 30);
        tap(ed, R.id.iv_label_setting);
        Intent settings = shadowOf(ed).getNextStartedActivity();
        // The form is built from the editor's own request, so it opens prefilled with the label's
        // width of 50.
        TemplateAttributeActivity form = Robolectric.buildActivity(TemplateAttributeActivity.class, settings).setup().get();
        assertEquals("50", ((TextView) form.findViewById(R.id.et_template_width)).getText().toString());

        tap(form, R.id.tv_machine_type);
        Editor.pick(11); // 60DC, the RFID model
        // The RFID options appear only for this model.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_is_rfid60).getVisibility());
        tap(form, R.id.rb_rfid_label602);
        tap(form, R.id.rb_data_source_select2);
        tap(form, R.id.rb_image_label2);
        text(form, R.id.et_template_width, "60");
        text(form, R.id.et_template_height, "40");
        tap(form, R.id.btn_sure);
        // A valid form finishes with a result instead of starting the editor again.
        assertTrue(form.isFinishing());

        // The result is delivered by hand, paired with the settings request, and 200 ms of idling
        // lets the editor's delayed redraw run.
        shadowOf(ed).receiveResult(settings, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Label lb = DrawArea.dragView.lb;
        assertEquals(60f, lb.Width, 0);
        assertEquals(40f, lb.Height, 0);
        assertEquals(1, lb.rfidMode);
        assertEquals(1, lb.rfidDataMode);
        assertEquals(2, lb.mirrorLabelType);
        // With mirrorLabelType 2 the view shows half the width, so its aspect is 60 / 2 / 40 =
        // 0.75, within 0.03.
        assertEquals(60f / 2 / 40f, DrawArea.dragView.getWidth() / (float) DrawArea.dragView.getHeight(), 0.03f);

        // undoing an edit keeps the label's settings
        Editor.insert(ed, 0);
        Editor.insert(ed, 5);
        tap(ed, R.id.topiv_revoke);
        lb = DrawArea.dragView.lb;
        assertEquals(1, lb.Elements.size());
        assertEquals(60f, lb.Width, 0);
        assertEquals(1, lb.rfidMode);
        assertEquals(1, lb.rfidDataMode);
        assertEquals(2, lb.mirrorLabelType);
    }

    @Test
    public void aMirrorLabelShowsAndPrintsTheRotatedCopy() {
        TemplateAttributeActivity form = Editor.openForm();
        text(form, R.id.et_template_width, "40");
        text(form, R.id.et_template_height, "60");
        tap(form, R.id.rb_image_label1);
        NewActivity ed = Editor.confirm(form);
        Element line = Editor.insert(ed, 5);
        // The line is moved to 8, 8 and widened to a third of the view, and init and refreshImage
        // redraw it so the mirror picks up the change.
        line.left = 8;
        line.top = 8;
        line.width = DrawArea.dragView.getWidth() / 3f;
        line.init();
        DrawArea.dragView.refreshImage();

        ImageView mirror = ed.findViewById(R.id.iv_label_vertical_image);
        assertEquals(View.VISIBLE, mirror.getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.iv_label_level_image).getVisibility());
        Bitmap shown = ((BitmapDrawable) mirror.getDrawable()).getBitmap();
        // the copy is turned 180 degrees: the line at the top left shows at the bottom right
        assertTrue(dark(shown, shown.getWidth() / 2, shown.getHeight() * 3 / 4, shown.getWidth(), shown.getHeight()) > 0);
        assertEquals(0, dark(shown, 0, 0, shown.getWidth() / 2, shown.getHeight() / 4));

        // The print is 8 pixels per unit of label size, so 40 × 60 becomes 320 × 480.
        Bitmap printed = Print.CreatePrintBitmap(DrawArea.dragView.lb, "", true);
        assertEquals(40 * 8, printed.getWidth());
        assertEquals(60 * 8, printed.getHeight());
        int w = printed.getWidth();
        int h = printed.getHeight();
        // The original sits in the top-left eighth and the rotated copy in the bottom-right
        // eighth, while the other two corner strips stay empty.
        assertTrue(dark(printed, 0, 0, w / 2, h / 8) > 0);
        assertTrue(dark(printed, w / 2, h * 7 / 8, w, h) > 0);
        assertEquals(0, dark(printed, w / 2, 0, w, h / 8) + dark(printed, 0, h * 7 / 8, w / 2, h));

        // a text's new content shows in the copy too
        Editor.insert(ed, 0);
        // The current mirror bitmap is kept before typing so that the image after typing can be
        // compared with it.
        Bitmap before = ((BitmapDrawable) mirror.getDrawable()).getBitmap();
        Editor.click(ed, R.id.text_layout, R.id.tv_now);
        Editor.type("WWWWWW");
        assertFalse(before.sameAs(((BitmapDrawable) mirror.getDrawable()).getBitmap()));
    }

    /**
     * Counts the pixels in [x0, x1) × [y0, y1) that are more than half opaque with red under 128.
     * An opaque black pixel (alpha 255, red 0) counts, while white or transparent pixels do not.
     * An empty range gives 0.
     */
    private static int dark(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int c = b.getPixel(x, y);
                if (android.graphics.Color.alpha(c) > 128 && android.graphics.Color.red(c) < 128) {
                    n++;
                }
            }
        }
        return n;
    }
}
