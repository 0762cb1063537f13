/*
 * Base for discovery callbacks: subclasses must implement sppDeviceFound, while sppConnected does
 * nothing unless overridden.
 */
package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

import com.feasycom.bean.BluetoothDeviceWrapper;

public abstract class DeviceFoundImp {
    public void sppConnected(BluetoothDevice bluetoothDevice) {
    }

    public abstract void sppDeviceFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, int i);
}
