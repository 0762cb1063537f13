/*
 * Tests the QR code scanner screen in its two uses: finding a public template by its code, and
 * returning scanned text to the screen that asked. Frames are fed by writing an image to a
 * temporary PNG and putting its path in the QRCodeView.FRAME_PROPERTY system property, which is
 * cleared after each test. The scanner only starts once the camera permission is granted, and
 * scannerStarted pops started intents to find it. look() then advances the looper and real time so
 * that the scanner can read the frame and requests can finish. The first test also checks the
 * torch button in the dark, and that an unknown code leaves the scanner open.
 */
package com.ixtavex.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.template.activity.ScanCodeModelingActivity;
import com.ixtavex.app.module.template.fragment.TemplateFragment;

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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** The QR scanner finds a public template by its code, or returns the text to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @After
    public void noCamera() {
        // Clearing the property keeps one test's last frame from reaching the next test's scanner.
        System.clearProperty(QRCodeView.FRAME_PROPERTY);
    }

    /** Puts the image in front of the camera stand-in. */
    static void show(BufferedImage image) throws Exception {
        File png = File.createTempFile("frame", ".png");
        // The temporary PNG is removed when the JVM exits.
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        System.setProperty(QRCodeView.FRAME_PROPERTY, png.getAbsolutePath());
    }

    static BufferedImage qrCode(String text) throws Exception {
        // ZXing encodes the text into a 300×300 module matrix, the same size as the image drawn
        // from it.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules become black (0) and clear ones white (0xFFFFFF).
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** Lets the scanner look at its frame a few times and the app's requests finish. */
    static void look() throws Exception {
        // Six rounds of 500 ms of looper time, each followed by 100 ms of real sleep, give the
        // scanner about 0.6 s of real time to decode the current frame.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        TestServer.settle();
    }

    /** Answers the screen's last permission request as a user granting the camera does. */
    static void grantCamera(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails unless the last permission request included CAMERA.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Granting on the shadow application makes later permission checks pass, and the callback
        // below is what the activity itself reacts to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
    }

    /** The scanner screen among those the activity started (the permission request is one too), or null. */
    static ShadowActivity.IntentForResult scannerStarted(Activity activity) {
        // Each call pops started activities until it reaches the scanner, discarding the others,
        // such as the permission request. A second call therefore sees only activities started
        // later.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            // Implicit intents have no component, so they are skipped before the class name is
            // compared.
            if (started.intent.getComponent() != null
                    && ScanCodeModelingActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void findsATemplateByItsQrCode() throws Exception {
        MainActivity main = AppStartTest.startApp();
        TemplateFragment tab = TemplateTabTest.templateTab(main);
        tab.getView().findViewById(R.id.tv_scan_code_modeling).performClick();
        ShadowLooper.idleMainLooper();
        // Before the grant, no scanner has been started.
        assertNull(scannerStarted(main));
        grantCamera(main);
        // Type 0 is the value the template tab sends.
        Intent intent = scannerStarted(main).intent;
        assertEquals(0, intent.getIntExtra("type", -1));

        // In the dark the torch button shows, and stays after the torch is turned on and off.
        show(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB));
        // The frame is set before the screen is built, so its first look already sees the dark
        // image.
        ScanCodeModelingActivity scanner = Robolectric.buildActivity(ScanCodeModelingActivity.class, intent).setup().get();
        look();
        View torch = scanner.findViewById(R.id.img_btn_flashlight);
        // With an all-black frame, the torch button is shown.
        assertEquals(View.VISIBLE, torch.getVisibility());
        torch.performClick();
        ShadowLooper.idleMainLooper();
        torch.performClick();
        ShadowLooper.idleMainLooper();
        // Switching the torch on and off again does not hide the button.
        assertEquals(View.VISIBLE, torch.getVisibility());

        show(qrCode("IXT-T9999"));
        look();
        // Once a code is in view, the torch button hides.
        assertEquals(View.GONE, torch.getVisibility());
        // An unknown code only shows a toast, and the scanner stays open.
        assertEquals(scanner.getString(R.string.no_related_template), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        show(qrCode("IXT-T0002"));      // scanning goes on
        look();
        // A known code closes the scanner and opens that template's details.
        assertTrue(scanner.isFinishing());
        TemplateDetailsActivity details = Ui.next(scanner, TemplateDetailsActivity.class);
        assertEquals("Asset tag", Ui.text(details, R.id.tv_template_name));
        // The details button offers adding the template rather than printing it.
        assertEquals(details.getString(R.string.add_my_template), Ui.text(details, R.id.btn_print_label));
    }

    @Test
    public void scanReturnsTheTextToTheScreenThatAsked() throws Exception {
        MainActivity main = AppStartTest.startApp();
        ((RecyclerView) main.findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        // Row 0 of the main list opens the template attribute form.
        TemplateAttributeActivity form = Ui.next(main, TemplateAttributeActivity.class);
        form.findViewById(R.id.iv_scan_get_content).performClick();     // the RFID content's scan button
        ShadowLooper.idleMainLooper();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        // Again, nothing is started before the camera grant.
        assertNull(scannerStarted(form));
        grantCamera(form);
        ShadowActivity.IntentForResult asked = scannerStarted(form);
        // The form asks with request code 1111 and type 1, which sets the scanner to return text
        // instead of looking up a template.
        assertEquals(1111, asked.requestCode);
        assertEquals(1, asked.intent.getIntExtra("type", 0));

        show(qrCode("Lot 42/7"));
        ScanCodeModelingActivity scanner = Robolectric.buildActivity(ScanCodeModelingActivity.class, asked.intent).setup().get();
        look();
        // In this mode the scanner finishes with RESULT_OK as soon as it reads the code.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result intent is passed to the form by hand, under the same intent.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The scanned text, slash included, ends up in the form's tv_now view.
        assertEquals("Lot 42/7", Ui.text(form, R.id.tv_now));
    }
}
