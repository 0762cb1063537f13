// Stand-in for the Feasycom SPP SDK (not served by any registry here) and the printer device behind
// it. The link is in-process: scanning reports the devices the platform BluetoothAdapter knows
// (its bonded devices; under Robolectric a test adds them with ShadowBluetoothAdapter.setBondedDevices),
// connect / disconnect fire sppConnected / sppDisconnected at once, and send hands the bytes to
// StandInPrinter, whose replies come back through packetReceived before send returns.
package com.feasycom.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feasycom.bean.BluetoothDeviceWrapper;

import java.util.Set;

public class FscSppApiImp {
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    private static FscSppApiImp instance;
    private FscSppCallbacks callbacks;
    private BluetoothDevice connected;
    private boolean scanning;

    public static synchronized FscSppApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscSppApiImp();
        }
        return instance;
    }

    public boolean initialize() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void setCallbacks(FscSppCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isBtEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports the bonded devices at once; stopScan follows after scanPeriod ms. */
    public void startScan(int scanPeriod) {
        if (!isBtEnabled() || callbacks == null) {
            return;
        }
        scanning = true;
        callbacks.startScan();
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                callbacks.sppDeviceFound(new BluetoothDeviceWrapper(device), -50);
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::stopScan, scanPeriod);
    }

    public void stopScan() {
        if (scanning && callbacks != null) {
            scanning = false;
            callbacks.stopScan();
        }
    }

    public boolean connect(String mac) {
        if (!isBtEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = null;
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice d : bonded) {
                if (mac.equals(d.getAddress())) {
                    device = d;
                }
            }
        }
        connected = device != null ? device : adapter.getRemoteDevice(mac);
        if (callbacks != null) {
            callbacks.sppConnected(connected);
        }
        return true;
    }

    public void disconnect() {
        BluetoothDevice device = connected;
        if (device == null) {
            return;
        }
        connected = null;
        if (callbacks != null) {
            callbacks.sppDisconnected(device);
        }
    }

    public boolean send(byte[] data) {
        BluetoothDevice device = connected;
        if (device == null) {
            return false;
        }
        for (byte[] reply : StandInPrinter.receive(data)) {
            if (callbacks != null) {
                callbacks.packetReceived(reply, device.getAddress(), SPP_UUID);
            }
        }
        return true;
    }
}
