/*
 * Checks that the content button on each editor panel fills elements from three sources: a QR
 * frame read by the scanner screen, words typed into the speech dialog, and a camera photo read by
 * OCR and shown for editing. The helpers fake each source, then pass the started screen's result
 * back with receiveResult, since Robolectric does not deliver results between activities itself.
 * started waits for a request code, so scan and photo must follow the menu click that makes the
 * request. The frame file is named through a system property that the After method clears.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PictureRecognitionActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.template.activity.ScanCodeModelingActivity;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentInputTest {
    /**
     * Each test gets a running server and a fresh process; clearing the frame property afterwards
     * means no later test finds it still set.
     */
    @Before
    public void freshStart() throws Exception {
        TestServer.start();
        Home.freshProcess();
    }

    @After
    public void noCamera() {
        System.clearProperty(QRCodeView.FRAME_PROPERTY);
    }

    /** The content button of a panel, then item 0 scan, 1 speech or 2 photo of its menu. */
    static void content(View panel, int item) {
        // The menu is a dialog, so its list is reached through the latest dialog, and the row is
        // clicked through clickRow, which lays the list out first.
        panel.findViewById(R.id.iv_scan_get_content).performClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_recycler_view), item);
    }

    /** Waits (the OCR runs tesseract) until the screen asks another for a result under requestCode; returns that request. */
    static Intent started(Activity screen, int requestCode) throws Exception {
        // Each pass drains every queued for-result start, returning on the first match and
        // discarding the rest, then sleeps 100 ms and runs the main looper for up to 500 ms so
        // work posted from the OCR thread can finish; after 30 s it fails.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (next.requestCode == requestCode) {
                    return next.intent;
                }
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("nothing started for " + requestCode);
    }

    /** The scanner screen looks at a QR code of text and returns what it read. */
    static void scan(Activity screen, int requestCode, String text) throws Exception {
        File frame = new File(screen.getCacheDir(), "frame.png");
        // Encodes the text as a 300 x 300 QR matrix and paints it point by point into a black and
        // white bitmap, saved as a PNG in the screen's cache.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                qr.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(frame)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property names the frame QRCodeView reads, so it is set before the scanner activity
        // is built below.
        System.setProperty(QRCodeView.FRAME_PROPERTY, frame.getPath());
        Intent intent = started(screen, requestCode);
        assertEquals(ScanCodeModelingActivity.class.getName(), intent.getComponent().getClassName());
        // The scanner is built from the exact intent that was requested, and the looper runs until
        // the scanner finishes on its own, at most 200 rounds of 100 ms; its result code and
        // intent then go back to the requester.
        ScanCodeModelingActivity scanner = Robolectric.buildActivity(ScanCodeModelingActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !scanner.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        shadowOf(screen).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Words typed into the speech stand-in, then OK. */
    static void speak(String words) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content view holds a layout whose first child is the text field and whose
        // third child is a button row; the second button in that row is OK.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(words);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    /** The camera takes a photo of printed words; the OCR lines show for editing and are kept. */
    static String photo(Activity screen, int requestCode, File target) throws Exception {
        // The photo is written to the file the caller names, here the editor's mTmpFile, before
        // RESULT_OK returns with no data intent.
        Intent camera = started(screen, requestCode);
        Bitmap page = Bitmap.createBitmap(900, 320, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        new Canvas(page).drawText("FRAGILE 42", 40, 190, paint);
        try (FileOutputStream out = new FileOutputStream(target)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // After the photo the editor asks for the recognition screen under requestCode plus 100;
        // its text field holds the OCR lines, read before saving, and the saved result is passed
        // back.
        Intent show = started(screen, requestCode + 100);
        PictureRecognitionActivity words = Robolectric.buildActivity(PictureRecognitionActivity.class, show).setup().get();
        String read = ((TextView) words.findViewById(R.id.et_image_content)).getText().toString();
        words.findViewById(R.id.tv_save).performClick();
        shadowOf(screen).receiveResult(show, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        return read.trim();
    }

    @Test
    public void scanSpeechAndPhotoFillTheElements() throws Exception {
        // Camera, microphone and storage permissions are granted first so no permission request
        // interrupts the menus.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewActivity ed = confirm(openForm(AppStartTest.startApp()));

        // Insert positions 0, 1, 2 and 8 give text, barcode, QR and table elements, each filled
        // through its own panel; the photo uses request 7533 and the barcode scan 9962, while
        // speech needs no request.
        Element text = insert(ed, 0);
        content(ed.findViewById(R.id.text_layout), 2);
        assertEquals("FRAGILE 42", photo(ed, 7533, ed.mTmpFile));
        assertEquals("FRAGILE 42", text._content);

        Element barcode = insert(ed, 1);
        content(ed.findViewById(R.id.yi_layout), 0);
        scan(ed, 9962, "4006381333931");
        assertEquals("4006381333931", barcode._content);

        Element qr = insert(ed, 2);
        content(ed.findViewById(R.id.er_layout), 1);
        speak("hello label");
        assertEquals("hello label", qr._content);

        // tapCell selects cell 1,1 first, so the scanned text is stored under the key "1,1" of
        // contentmap; the table scan uses request 9963.
        TableElement table = (TableElement) insert(ed, 8);
        tapCell(table, 1, 1);
        content(ed.findViewById(R.id.form_layout), 0);
        scan(ed, 9963, "CELL-1");
        assertEquals("CELL-1", table.contentmap.get("1,1"));

        // the attributes form: the scanned text becomes the RFID content
        ed.findViewById(R.id.iv_label_setting).performClick();
        TemplateAttributeActivity form = Robolectric.buildActivity(TemplateAttributeActivity.class,
                shadowOf(ed).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.iv_scan_get_content).performClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_recycler_view), 0);
        scan(form, 1111, "RFID-7");
        assertEquals("RFID-7", ((TextView) form.findViewById(R.id.tv_now)).getText().toString());
    }
}
