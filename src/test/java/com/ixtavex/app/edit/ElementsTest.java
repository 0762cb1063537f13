/*
 * Drives the label editor under Robolectric with native drawing: each test inserts an element kind
 * through Editor.insert, changes it by clicking controls inside that element's panel, and checks
 * both the element's fields and what it leaves on the canvas. Barcodes are checked by decoding
 * their rendered bitmaps with ZXing. Pictures go through a faked camera or album result and the
 * uCrop screen before the thresholded image is counted pixel by pixel. The helpers at the end do
 * the crop hand-off, test images, pixel counts, decoding and searches of dialog view trees.
 * Positions are scaled through the shared static DrawArea.dragView, and crop reads the new image
 * from it.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.canvas;
import static com.ixtavex.app.edit.Editor.click;
import static com.ixtavex.app.edit.Editor.dark;
import static com.ixtavex.app.edit.Editor.pick;
import static com.ixtavex.app.edit.Editor.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;
import com.ixtavex.app.view.stv.core.LineElement;
import com.ixtavex.app.view.stv.core.RectElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.core.TimeElement;
import com.ixtavex.app.view.stv.tool.Global;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Each element type added from the insert grid, edited in its panel and redrawn on the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementsTest {
    /**
     * Runs a single time before the first test, so all tests in the class share one running
     * TestServer.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void textAndDateTime() {
        // Grid position 0 of the insert grid gives a text element, as the cast shows.
        NewActivity ed = Editor.open(60, 40);
        TextElement t = (TextElement) Editor.insert(ed, 0);
        int p = R.id.text_layout;
        click(ed, p, R.id.tv_now);
        type("AB 12");
        assertEquals("AB 12", t._content);
        click(ed, p, R.id.text_x_text);
        type("5");
        // The typed value is multiplied by 8 and the label's scale, so with a scale of 1 an entry
        // of 5 puts the left edge at 40.
        assertEquals(5 * 8 * DrawArea.dragView.lb.scale, t.left, 0.01f); // mm on the label
        click(ed, p, R.id.rl_text_s);
        pick(12);
        assertEquals(12, t.fontIndex);
        // The size is looked up from Global.fontSize at the picked index and scaled like
        // positions, so index 12 maps to Global.fontSize[12] * 8 * scale.
        assertEquals(Global.fontSize[12] * 8 * DrawArea.dragView.lb.scale, t.fontSize, 0.01f);
        // Height before any wrapping, kept so the width and auto-wrap checks below can compare
        // against it.
        float h = t.height;
        for (int id : new int[]{R.id.iv_bloder, R.id.iv_italics, R.id.iv_underline, R.id.iv_delet_line}) {
            click(ed, p, id);
        }
        // After one click on each of the four style toggles, a sum of 4 expects every flag to be
        // set to 1.
        assertEquals(4, t.fontBlod + t.fontItalic + t.fontUnderline + t.fontDelete);
        // One plus click on the row-spacing control and one on jia_j are expected to leave both
        // spacings at 0.1.
        click(ed, p, R.id.iv_line_spacing_jia);
        click(ed, p, R.id.jia_j);
        assertEquals(0.1f, t.textRowSpace, 0.001f);
        assertEquals(0.1f, t.textCellSpace, 0.001f);
        ((ViewGroup) ed.findViewById(p).findViewById(R.id.radio2)).getChildAt(2).performClick();
        // The third child of the radio group, index 2, sets textMode to 2.
        assertEquals(2, t.textMode);
        // a narrow box wraps the words onto more lines
        click(ed, p, R.id.text_w_text);
        // A width of 6 becomes 6 * 8 * scale, 48 at scale 1, narrow enough that the content takes
        // more lines.
        type("6");
        assertEquals(6 * 8 * DrawArea.dragView.lb.scale, t.width, 0.01f);
        assertTrue(t.height > h);
        // Turning auto-wrap off sets autoBreak to 0, and the height must fall back to the
        // unwrapped height within 1.
        click(ed, p, R.id.textAutoWarp);
        assertEquals(0, t.autoBreak);
        assertEquals(h, t.height, 1);
        // The count for the plain text is the baseline for the inverted check below.
        int plain = dark(canvas(), t);
        assertTrue(plain > 0);
        // Inverted text must darken more than twice as much as the plain text did.
        click(ed, p, R.id.rb_anti_white2);
        assertTrue(t.isAntiWhite);
        assertTrue(dark(canvas(), t) > plain * 2);

        // Grid position 4 gives a time element, with its own panel.
        TimeElement time = (TimeElement) Editor.insert(ed, 4);
        p = R.id.time_layout;
        click(ed, p, R.id.rl_time_date);
        pick(4); // yyyy-MM-dd
        click(ed, p, R.id.rl_time_time);
        pick(2); // HH:mm
        // The pattern allows trailing spaces after the time; the content is passed as the failure
        // message.
        assertTrue(time._content, time._content.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d *"));
        click(ed, p, R.id.ll_automatic_date);
        // The automatic date row opens a picker dialog, which is read as the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker[] fields = new NumberPicker[3];
        // collect fills the array in depth-first view order, which the three setValue calls take
        // as year, month and day.
        collect(picker.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setValue(2030);
        fields[1].setValue(2);
        fields[2].setValue(14);
        // The confirm button is found by its visible text rather than by id.
        press(picker.getWindow().getDecorView(), ed.getString(R.string.sure));
        assertTrue(time._content, time._content.startsWith("2030-02-14"));
        assertTrue(dark(canvas(), time) > 0);
    }

    @Test
    public void barcodesInTheirFormatsWithRefusedContentReplaced() throws Exception {
        // Grid position 1 gives the 1D barcode, which is then stepped through all eight encodings.
        NewActivity ed = Editor.open(60, 60);
        Barcode1dElement b = (Barcode1dElement) Editor.insert(ed, 1);
        int p = R.id.yi_layout;
        // expected[f] and formats[f] pair with the picker index f; index 3 also decodes as
        // CODE_128.
        String[] expected = {"12345678", "12345678", "12345678", "12345678", "12345", "12345670", "1234567800004", "123456780002"};
        BarcodeFormat[] formats = {BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
                BarcodeFormat.CODABAR, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A};
        ((ViewGroup) ed.findViewById(p).findViewById(R.id.b1dradio)).getChildAt(0).performClick();
        assertEquals(0, b.textPlace);
        for (int f = 0; f < 8; f++) {
            click(ed, p, R.id.rl_encoding_format);
            pick(f);
            assertEquals(f, b.bformat);
            // Decoding is limited to the format the picker index should produce, so a wrong format
            // fails inside decode.
            Result r = decode(b.img, formats[f]);
            assertEquals(formats[f], r.getBarcodeFormat());
            assertEquals(expected[f], r.getText());
        }
        // UPC-A refuses letters: the sample number is drawn instead and the toast says why
        click(ed, p, R.id.tv_now);
        type("ABC");
        // The toast text must come from the neb_upc string resource.
        assertEquals(ed.getString(R.string.neb_upc), ShadowToast.getTextOfLatestToast());
        assertEquals("123456789012", decode(b.img, BarcodeFormat.UPC_A).getText());

        click(ed, p, R.id.isprint); // left off the printout, where the 2D code is read
        assertEquals(0, b.isPrinter);

        // Grid position 2 gives the 2D code element, checked at each error-correction level.
        Barcode2dElement q = (Barcode2dElement) Editor.insert(ed, 2);
        p = R.id.er_layout;
        click(ed, p, R.id.tv_now);
        type("Größe 42");
        click(ed, p, R.id.rl_encoding_format);
        pick(1); // UTF-8
        // The four children of this group are the error-correction levels; each button's label
        // must equal the level ZXing reports.
        ViewGroup ecc = ed.findViewById(p).findViewById(R.id.radio1);
        for (int level = 0; level < 4; level++) {
            Editor.tap(q); // printing below leaves nothing selected
            View button = ecc.getChildAt(level);
            button.performClick();
            // The QR code is read from the whole print bitmap, not from q.img, so each level is
            // checked on what would be printed.
            Result r = decode(Print.CreatePrintBitmap(DrawArea.dragView.lb, true), BarcodeFormat.QR_CODE);
            assertEquals("Größe 42", r.getText());
            assertEquals(((TextView) button).getText().toString(), r.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        }
        assertTrue(dark(canvas(), q) > 0);
    }

    @Test
    public void lineRectangleAndShapes() {
        // Covers line styles and, on the rectangle element, stroke, fill, corner radius, edge
        // count and line style.
        NewActivity ed = Editor.open(50, 30);
        // Grid position 5 gives a line element.
        LineElement line = (LineElement) Editor.insert(ed, 5);
        int p = R.id.line_layout;
        ViewGroup style = ed.findViewById(p).findViewById(R.id.radio3);
        // Index 0 of the style group is the solid line, measured first as the baseline.
        style.getChildAt(0).performClick();
        assertEquals(0, line.lineType);
        int solid = dark(canvas(), line);
        style.getChildAt(1).performClick();
        assertEquals(1, line.lineType);
        // Picking the dashed style must show the rlXline row of the panel.
        assertEquals(View.VISIBLE, ed.findViewById(p).findViewById(R.id.rlXline).getVisibility());
        int dashed = dark(canvas(), line);
        // A dashed line must still draw, but with fewer dark pixels than the solid one.
        assertTrue(dashed > 0 && dashed < solid);

        // Grid position 6 gives a rectangle element; its outline count is the baseline for stroke
        // and fill.
        RectElement rect = (RectElement) Editor.insert(ed, 6);
        p = R.id.rectanger_layout;
        int outline = dark(canvas(), rect);
        click(ed, p, R.id.jia_j);
        assertEquals(0.3f, rect.lineStrokeWidth, 0.001f);
        assertTrue(dark(canvas(), rect) > outline);
        click(ed, p, R.id.rb_fillrect2);
        assertEquals(1, rect.fillRect);
        // Filled, at least 80 percent of the element's area must be dark; for a 100 by 50 box that
        // means more than 4000.
        assertTrue(dark(canvas(), rect) > rect.width * rect.height * 0.8f);
        // The outline fill is restored before the corner-radius and shape checks.
        click(ed, p, R.id.rb_fillrect1);
        click(ed, p, R.id.jia_fillet_radius);
        assertEquals(0.8f, rect.rectRound, 0.001f);
        // bt4 shows the round-style row; rb_round_style1 then sets lineType 3, and bt3 sets
        // lineType 4.
        click(ed, p, R.id.bt4);
        assertEquals(View.VISIBLE, ed.findViewById(p).findViewById(R.id.ll_round_style).getVisibility());
        click(ed, p, R.id.rb_round_style1);
        assertEquals(3, rect.lineType);
        click(ed, p, R.id.bt3);
        assertEquals(4, rect.lineType);
        // Two plus clicks on the edge count are expected to reach 5 edges.
        click(ed, p, R.id.jia_number_edges);
        click(ed, p, R.id.jia_number_edges);
        assertEquals(5, rect.numberEdges);
        click(ed, p, R.id.rb_line_style2);
        assertEquals(1, rect.lineStyle);
        assertTrue(dark(canvas(), rect) > 0);
    }

    @Test
    public void serialNumberStepsThroughFirstPreviousNextAndLast() {
        // Serial numbering on a text element: the step control, next, previous, last and first,
        // and how digits are padded.
        NewActivity ed = Editor.open(50, 30);
        TextElement t = (TextElement) Editor.insert(ed, 0);
        int p = R.id.text_layout;
        click(ed, p, R.id.tv_now);
        type("A009");
        // Each plus click on the step control raises ddStep, so two clicks give a step of 2.
        click(ed, p, R.id.jia_x_dibian);
        click(ed, p, R.id.jia_x_dibian);
        assertEquals(2, t.ddStep);
        // Next adds the step to the trailing number: A009 plus 2 is A011, also shown in
        // tv_datapages.
        click(ed, p, R.id.next);
        assertEquals("A011", t._content);
        assertEquals("A011", ((TextView) ed.findViewById(p).findViewById(R.id.tv_datapages)).getText().toString());
        // Two previous clicks from A011 with step 2 give A007, still three digits.
        click(ed, p, R.id.previous);
        click(ed, p, R.id.previous);
        assertEquals("A007", t._content);                 // previous keeps the width, as next does
        // A typed step replaces the one set by the plus clicks.
        click(ed, p, R.id.text_x_dibian);
        type("5");
        assertEquals("5", ((TextView) ed.findViewById(p).findViewById(R.id.text_x_dibian)).getText().toString());
        assertEquals(5, t.ddStep);

        click(ed, p, R.id.tv_now);
        type("0098");
        // With step 5, 0098 becomes 0103: four digits are kept, and previous returns to 0098.
        click(ed, p, R.id.next);
        assertEquals("0103", t._content);
        click(ed, p, R.id.previous);
        assertEquals("0098", t._content);
        // iv_shadowe jumps to the largest value, sixteen nines, and next does not move past it.
        click(ed, p, R.id.iv_shadowe);
        assertEquals("9999999999999999", t._content);
        click(ed, p, R.id.next);
        assertEquals("9999999999999999", t._content);
        // iv_begin jumps to 1 without padding, and previous does not go below it.
        click(ed, p, R.id.iv_begin);
        assertEquals("1", t._content);
        click(ed, p, R.id.previous);
        assertEquals("1", t._content);
        assertTrue(dark(canvas(), t) > 0);
    }

    @Test
    public void pictureFromCameraOrAlbumIsCroppedAndThresholded() throws Exception {
        // Both permissions are granted up front so the camera and album choices go ahead in the
        // source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        NewActivity ed = Editor.open(50, 30);
        // Grid position 3 opens the picture-source dialog rather than returning a finished
        // element.
        Editor.insert(ed, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(ed).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo to the file behind the Uri it was given
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache directory under the Uri's last path segment, where
        // this test expects the Uri to lead.
        try (OutputStream out = new FileOutputStream(new File(ed.getCacheDir(), shot.getLastPathSegment()))) {
            gradient(800, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data, since the picture is already in the file.
        shadowOf(ed).receiveResult(camera, Activity.RESULT_OK, null);
        ImageElement photo = (ImageElement) crop(ed);
        assertEquals(500, photo.tempBitmap.getWidth()); // the crop keeps it within 500 x 500
        // The 800 by 400 source keeps its 2:1 shape through the crop.
        assertEquals(2f, photo.width / photo.height, 0.02f);

        Editor.insert(ed, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(ed).getNextStartedActivity();
        File picked = new File(ed.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            gradient(300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album result carries the picked file's Uri as its data.
        shadowOf(ed).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageElement image = (ImageElement) crop(ed);
        assertNotEquals(photo, image);
        // A 300-pixel-wide picture is under the 500 limit, so it keeps its width.
        assertEquals(300, image.tempBitmap.getWidth());

        // In black-and-white mode the image is thresholded, so every pixel must be exactly black
        // or exactly white.
        click(ed, R.id.imag_layout, R.id.rb_black_white2);
        assertEquals(1, image.isblack);
        int black = blacks(image.img);
        assertEquals(image.img.getWidth() * image.img.getHeight(), black + whites(image.img));
        SeekBar threshold = ed.findViewById(R.id.imag_layout).findViewById(R.id.grayseek);
        // Moving the slider to 90 percent must raise grayYZ above 200, and on the gradient more
        // pixels must turn black.
        Editor.slide(threshold, 0.9f);
        assertTrue(image.grayYZ > 200);
        assertTrue(blacks(image.img) > black);
    }

    /**
     * Runs the crop screen started by the editor and returns the image element it produces.
     */
    private static Element crop(NewActivity ed) throws InterruptedException {
        Intent crop = shadowOf(ed).getNextStartedActivity();
        // uCrop is built from the editor's started intent, then polled for up to 200 rounds of 50
        // ms, about 10 seconds.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {   // the crop runs on a worker thread
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The crop screen's result code and intent are handed back to the editor as its activity
        // result.
        shadowOf(ed).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The editor handles the result on the main looper, so it must run before the element is
        // read.
        ShadowLooper.idleMainLooper();
        // Type 4 is the type the new image element must carry.
        assertEquals(4, DrawArea.dragView.currentElement.type);
        return DrawArea.dragView.currentElement;
    }

    /**
     * Builds a horizontal gray ramp: g = x * 255 / w, so for w = 800 column 400 gets 127 and the
     * last column 254, never full white.
     */
    private static Bitmap gradient(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int g = x * 255 / w;
                b.setPixel(x, y, android.graphics.Color.rgb(g, g, g));
            }
        }
        return b;
    }

    /**
     * Exact opaque black, so gray pixels are not counted.
     */
    private static int blacks(Bitmap b) {
        return count(b, 0xFF000000);
    }

    /**
     * Exact opaque white, so gray pixels are not counted.
     */
    private static int whites(Bitmap b) {
        return count(b, 0xFFFFFFFF);
    }

    /**
     * Counts pixels equal to the given ARGB color; a pixel that differs in any channel is not
     * counted.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Decodes one barcode format from a bitmap; ZXing throws when nothing is found, which fails
     * the calling test.
     */
    private static Result decode(Bitmap b, BarcodeFormat format) throws Exception {
        // A 20-pixel white margin on every side gives the symbol a quiet zone, even when it fills
        // its own bitmap.
        Bitmap white = Bitmap.createBitmap(b.getWidth() + 40, b.getHeight() + 40, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(white);
        c.drawColor(android.graphics.Color.WHITE);
        c.drawBitmap(b, 20, 20, null);
        int[] px = new int[white.getWidth() * white.getHeight()];
        white.getPixels(px, 0, white.getWidth(), 0, 0, white.getWidth(), white.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(format));
        // TRY_HARDER trades speed for more attempts at finding the symbol.
        hints.put(DecodeHintType.TRY_HARDER, true);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(white.getWidth(), white.getHeight(), px))), hints);
    }

    /**
     * Depth-first search that stores up to out.length NumberPickers; n is a one-element array so
     * the count is shared across the recursion.
     */
    private static void collect(View v, NumberPicker[] out, int[] n) {
        // A NumberPicker is itself a ViewGroup, so matching it first keeps the search from
        // descending into its children.
        if (v instanceof NumberPicker && v.getParent() != null && n[0] < out.length) {
            out[n[0]++] = (NumberPicker) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, n);
            }
        }
    }

    /**
     * Clicks the first TextView, buttons included, whose text equals the given text, searching
     * depth-first; true stops the search.
     */
    private static boolean press(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (press(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
