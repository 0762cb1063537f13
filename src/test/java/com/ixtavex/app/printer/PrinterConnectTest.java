/*
 * Robolectric tests of the printer screen opened from the main activity's machine-connection row,
 * with the printer's side played by StandInPrinter. The shared helper bonds one Bluetooth printer
 * through Printers.bond and starts the app. It opens MyPrinterActivity from the intent that the
 * row's click started, then scans and taps the printer through Printers.choose. One test checks
 * what the connection leaves saved, that a reopened screen lists the printer as connected, and
 * that deleting it shrinks the list. The other polls the bytes StandInPrinter received for the
 * RFID power command.
 */
package com.ixtavex.app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.feasycom.controler.StandInPrinter;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The My tab's printer screen: find, choose, connect, list and remove a printer; the RFID power button. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectTest {
    @BeforeClass
    public static void server() {
        // TestServer.start() runs once for the whole class, not before each test.
        TestServer.start();
    }

    /**
     * Returns the main activity so that callers can click its connection row again.
     */
    private static MainActivity connectFromMyTab() {
        Printers.bond("PT-50DC_T", "00:11:22:33:44:55");
        MainActivity main = AppStartTest.startApp();
        main.findViewById(R.id.rl_machine_connection).performClick();
        // getNextStartedActivity takes the intent that the click just started, so each reopen of
        // the screen needs a fresh click first.
        MyPrinterActivity screen = Printers.choose(shadowOf(main).getNextStartedActivity());
        TextView found = ((RecyclerView) screen.findViewById(R.id.rv_found_printer)).getChildAt(0).findViewById(R.id.blueName);
        // The found row shows the name, three spaces, then the MAC address.
        assertEquals("PT-50DC_T   00:11:22:33:44:55", found.getText().toString());
        return main;
    }

    @Test
    public void aPrinterIsFoundChosenConnectedKeptAndRemoved() {
        MainActivity main = connectFromMyTab();
        // A completed connection shows up both in the static flag and in the name and address kept
        // by SharePreUtil.
        assertTrue(StaticVariable.isConnected);
        assertEquals("PT-50DC_T", SharePreUtil.getBluetoothName());
        assertEquals("00:11:22:33:44:55", SharePreUtil.getBluetoothAdress());

        main.findViewById(R.id.rl_machine_connection).performClick();
        MyPrinterActivity again = Robolectric.buildActivity(MyPrinterActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView used = again.findViewById(R.id.rv_my_printer);
        // Row 0 is the "add printer" row that Printers.choose taps to scan, and row 1 is the
        // connected printer, so two items are expected.
        assertEquals(2, used.getAdapter().getItemCount());
        assertEquals(again.getString(R.string.connected),
                ((TextView) used.getChildAt(1).findViewById(R.id.tv_connection_status)).getText().toString());
        // The delete icon in the printer's row, not in the add row, removes the saved printer.
        used.getChildAt(1).findViewById(R.id.iv_delete_device).performClick();
        main.findViewById(R.id.rl_machine_connection).performClick();
        MyPrinterActivity third = Robolectric.buildActivity(MyPrinterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // After the delete, only the add row is left.
        assertEquals(1, ((RecyclerView) third.findViewById(R.id.rv_my_printer)).getAdapter().getItemCount());
    }

    @Test
    public void theRfidPowerButtonReachesThePrinter() throws InterruptedException {
        MainActivity main = connectFromMyTab();
        // Clearing first means the search below sees only bytes sent after the button tap.
        StandInPrinter.clear();
        main.findViewById(R.id.btn1).performClick();
        // write power 2000, read power 1000
        byte[] command = {0x1D, 0x28, 0x48, 5, 0, 0x53, (byte) 0xD0, 0x07, (byte) 0xE8, 0x03};
        // Polls at most 200 times, each pass running the main looper and sleeping 10 ms, so the
        // real wait is bounded at roughly 2 s. It stops early once the command appears. If time
        // runs out, the assertion that follows fails.
        for (int i = 0; i < 200 && !Printers.contains(StandInPrinter.getReceived(), command); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(Printers.contains(StandInPrinter.getReceived(), command));
    }
}
