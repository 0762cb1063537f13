package com.ixtavex.app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.feasycom.controler.StandInPrinter;
import com.ixtavex.app.R;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Test support: a bonded printer, the printer screen, a running print job and the raster it sent. */
public final class Printers {
    private Printers() {
    }

    public static void bond(String name, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        StandInPrinter.status = 0;
    }

    /** Opens the printer screen a caller started, scans ("add printer" row) and taps the printer found. */
    public static MyPrinterActivity choose(Intent started) {
        MyPrinterActivity screen = Robolectric.buildActivity(MyPrinterActivity.class, started).setup().visible().get();
        ((RecyclerView) screen.findViewById(R.id.rv_my_printer)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) screen.findViewById(R.id.rv_found_printer)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Runs the main looper as the UI thread would while the print thread works; returns the progress
     * texts shown. From the text faultAt on, the printer reports paper out.
     */
    static List<String> waitForJob(NewProgressDialog progress, String faultAt) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        boolean working;
        do {
            working = PrintHelper.printThread.isAlive();
            ShadowLooper.idleMainLooper();
            String text = progress.getMessageView().getText().toString();
            if (shown.isEmpty() || !text.equals(shown.get(shown.size() - 1))) {
                shown.add(text);
            }
            if (text.equals(faultAt)) {
                StandInPrinter.status = 0x01;
            }
            Thread.sleep(5);
        } while (working);
        return shown;
    }

    /** The GS v 0 raster rows received, split into labels of the given height (1 = black dot). */
    static List<boolean[][]> labels(byte[] b, int height) {
        List<boolean[]> rows = new ArrayList<>();
        for (int i = 0; i + 8 <= b.length; i++) {
            if (b[i] == 0x1D && b[i + 1] == 0x76 && b[i + 2] == 0x30) {
                int rowBytes = (b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8, n = (b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8;
                for (int r = 0; r < n; r++) {
                    boolean[] row = new boolean[rowBytes * 8];
                    for (int x = 0; x < row.length; x++) {
                        row[x] = (b[i + 8 + r * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                    }
                    rows.add(row);
                }
                i += 7 + rowBytes * n;
            }
        }
        assertEquals(0, rows.size() % height);
        List<boolean[][]> labels = new ArrayList<>();
        for (int i = 0; i < rows.size(); i += height) {
            labels.add(rows.subList(i, i + height).toArray(new boolean[0][]));
        }
        return labels;
    }

    /** Every clearly dark pixel of the rendered label is a black dot and every clearly light one is not. */
    static void assertSameDots(Bitmap label, boolean[][] dots) {
        assertEquals(label.getHeight(), dots.length);
        assertEquals((label.getWidth() + 7) / 8 * 8, dots[0].length);
        int black = 0;
        for (int y = 0; y < label.getHeight(); y++) {
            for (int x = 0; x < label.getWidth(); x++) {
                int c = label.getPixel(x, y);
                int grey = Color.alpha(c) < 128 ? 255 : (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                if (grey < 64 || grey > 192) {
                    assertEquals("dot " + x + "," + y, grey < 64, dots[y][x]);
                    black += grey < 64 ? 1 : 0;
                }
            }
        }
        assertTrue("label has black dots", black > 100);
    }

    static boolean contains(byte[] hay, byte... needle) {
        return new String(hay, StandardCharsets.ISO_8859_1).contains(new String(needle, StandardCharsets.ISO_8859_1));
    }
}
