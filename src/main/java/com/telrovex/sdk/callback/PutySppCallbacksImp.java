/*
 * Base for SPP callbacks: subclasses must implement sppConnected and sppDisconnected, while the
 * hooks for scanning, found devices, packets, progress and AT commands have empty bodies and need
 * overriding only when wanted.
 */
package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

import com.feasycom.bean.BluetoothDeviceWrapper;

public abstract class PutySppCallbacksImp {
    public void atCommandCallBack(String str, String str2, String str3) {
    }

    public void connectProgressUpdate(BluetoothDevice bluetoothDevice, int i) {
    }

    public void otaProgressUpdate(int i, int i2) {
    }

    public void packetReceived(byte[] bArr, String str, String str2) {
    }

    public void sendPacketProgress(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
    }

    public abstract void sppConnected(BluetoothDevice bluetoothDevice);

    public abstract void sppDisconnected(BluetoothDevice bluetoothDevice);

    public void sppDeviceFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, int i) {
    }

    public void startScan() {
    }

    public void stopScan() {
    }
}
