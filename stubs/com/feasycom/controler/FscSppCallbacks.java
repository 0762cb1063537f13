// Stand-in for the Feasycom SPP SDK (not served by any registry here) and the printer device behind
// it: the callback interface the SPP link reports through.
package com.feasycom.controler;

import android.bluetooth.BluetoothDevice;

import com.feasycom.bean.BluetoothDeviceWrapper;

public interface FscSppCallbacks {
    void sppDeviceFound(BluetoothDeviceWrapper device, int rssi);

    void startScan();

    void stopScan();

    void sppConnected(BluetoothDevice device);

    void sppDisconnected(BluetoothDevice device);

    void connectProgressUpdate(BluetoothDevice device, int result);

    void sendPacketProgress(BluetoothDevice device, int sentSize, byte[] sentData);

    void packetReceived(byte[] data, String mac, String uuid);

    void otaProgressUpdate(int progress, int status);

    void atCommandCallBack(String mac, String uuid, String response);
}
