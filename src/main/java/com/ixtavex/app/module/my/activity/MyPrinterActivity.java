/*
 * The screen keeps two lists. myPrinterAdapter holds a placeholder at position 0 followed by the
 * saved used printers, which saveUsedPrinters writes to SharePreUtil as JSON.
 * printerConnectionAdapter holds the devices a scan reports. Scan callbacks come through the
 * DeviceFoundImp installed in initData and are moved to the UI thread before they touch an
 * adapter. Clicks in either list go to choose, which stops the scan, moves the printer to position
 * 1, saves it, reconnects if needed and, for requestType 1, returns a result. onDestroy stops
 * scanning and removes the callback.
 */
package com.ixtavex.app.module.my.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.feasycom.bean.BluetoothDeviceWrapper;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.database.table.BlueTooch;
import com.ixtavex.app.module.my.adapter.MyPrinterAdapter;
import com.ixtavex.app.module.my.adapter.PrinterConnectionAdapter;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.callback.DeviceFoundImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机连接: the printers used before (row 0 = "add printer", which scans) and the printers a scan
 * found. Tapping a printer connects to it and saves it as the printer in use; with extra
 * requestType 1 the screen then returns result 333 with extras name and adress.
 */
public class MyPrinterActivity extends BaseActivity {
    /** SharePreUtil key of the used printers, a JSON list of BlueTooch. */
    private static final String USED_PRINTERS = "used_printers";
    /**
     * This request code is matched in onActivityResult, so a scan can start after the user turns
     * Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * It is 0 unless the caller passed the extra, and only the value 1 changes behaviour, by
     * returning a result from choose.
     */
    private int requestType;
    private MyPrinterAdapter myPrinterAdapter;
    private PrinterConnectionAdapter printerConnectionAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_printer;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_my_printer;
    }

    @Override
    protected void initViews() {
        requestType = getIntent().getIntExtra("requestType", 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView rvMyPrinter = findViewById(R.id.rv_my_printer);
        rvMyPrinter.setLayoutManager(new LinearLayoutManager(this));
        // The callback removes the row at the given position, rewrites the saved list and redraws.
        myPrinterAdapter = new MyPrinterAdapter(this, (view, position) -> {
            myPrinterAdapter.getDataList().remove(position);
            saveUsedPrinters();
            myPrinterAdapter.notifyDataSetChanged();
        });
        myPrinterAdapter.setItemClikListener(new MyPrinterAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int pos) {
                // Position 0 is the placeholder row, so tapping it starts a scan instead of
                // choosing a printer.
                if (pos == 0) {
                    scan();
                } else {
                    choose(myPrinterAdapter.getDataList().get(pos));
                }
            }

            @Override
            public void onItemLongClik(View view, int pos) {
            }
        });
        rvMyPrinter.setAdapter(myPrinterAdapter);

        RecyclerView rvFoundPrinter = findViewById(R.id.rv_found_printer);
        rvFoundPrinter.setLayoutManager(new LinearLayoutManager(this));
        printerConnectionAdapter = new PrinterConnectionAdapter(this);
        printerConnectionAdapter.setItemClikListener(new PrinterConnectionAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int pos) {
                choose(printerConnectionAdapter.getDataList().get(pos));
            }

            @Override
            public void onItemLongClik(View view, int pos) {
            }
        });
        rvFoundPrinter.setAdapter(printerConnectionAdapter);
    }

    @Override
    protected void initData() {
        // Row 0 is the "add printer" row, whatever it holds.
        myPrinterAdapter.addDataList(new BlueTooch());
        // An empty string means no printer has been saved yet, and the list then holds only the
        // placeholder.
        String json = SharePreUtil.getString(USED_PRINTERS, "");
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson builds BlueTooch objects
            // rather than maps.
            List<BlueTooch> used = gson.fromJson(json, new TypeToken<List<BlueTooch>>() {
            }.getType());
            myPrinterAdapter.addDataList(used);
        }
        myPrinterAdapter.notifyDataSetChanged();

        // This replaces any found-device callback set earlier on PrinterInstance, and onDestroy
        // clears it again.
        PrinterInstance.getInstance().setDeviceFoundImp(new DeviceFoundImp() {
            @Override
            public void sppDeviceFound(BluetoothDeviceWrapper device, int rssi) {
                // The SDK callback may arrive off the main thread, so changes to the adapter are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    // Printing picks the model by name, so nameless devices are left out.
                    if (TextUtils.isEmpty(device.getName()) || indexOf(printerConnectionAdapter.getDataList(), device.getAddress()) >= 0) {
                        return;
                    }
                    // Addresses already in the list are skipped by the check above, so a device
                    // reported several times in one scan appears once.
                    printerConnectionAdapter.addDataList(new BlueTooch(device.getName(), device.getAddress()));
                    printerConnectionAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void sppConnected(BluetoothDevice bluetoothDevice) {
                // This only redraws the used list; no field of this screen changes on connection.
                runOnUiThread(() -> myPrinterAdapter.notifyDataSetChanged());
            }
        });
    }

    void scan() {
        // With Bluetooth off, this asks the system to enable it and continues in onActivityResult
        // instead of scanning now.
        if (!PrinterInstance.getInstance().isBtEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // Clearing first keeps results from an earlier scan out of this one.
        printerConnectionAdapter.getDataList().clear();
        printerConnectionAdapter.notifyDataSetChanged();
        // Found devices arrive through sppDeviceFound, which initData installed.
        PrinterInstance.getInstance().startScan(10000);
    }

    /**
     * Saves the printer as the one in use and at the top of the used list, then connects to it.
     * HomeFragment's callbacks keep StaticVariable.isConnected; with requestType 1 the caller gets
     * result 333 and reconnects the saved printer itself.
     */
    void choose(BlueTooch printer) {
        // Any running scan is stopped before the used list changes and the connection is
        // attempted.
        PrinterInstance.getInstance().stopScan();
        List<BlueTooch> list = myPrinterAdapter.getDataList();
        // Example: with the used list [placeholder, A, B], choosing B gives old = 2, so B is
        // removed and reinserted at 1, giving [placeholder, B, A]. A scanned printer that was
        // never saved gives -1 and is only inserted.
        int old = indexOf(list, printer.getAdress());
        // Testing > 0 rather than >= 0 keeps position 0, the placeholder, from ever being removed.
        if (old > 0) {
            list.remove(old);
        }
        list.add(1, printer);
        saveUsedPrinters();
        myPrinterAdapter.notifyDataSetChanged();

        // The address saved earlier is read before the lines below overwrite it, so choosing the
        // printer that is already connected skips the reconnect.
        boolean connected = StaticVariable.isConnected && printer.getAdress().equals(SharePreUtil.getBluetoothAdress());
        SharePreUtil.setBluetoothName(printer.getName());
        SharePreUtil.setBluetoothAdress(printer.getAdress());
        if (!connected) {
            StaticVariable.isConnected = false;
            StaticVariable.isReconnect = false;
            PrinterInstance.getInstance().closeConnection();
            // When connect returns false, a toast is shown, but the printer stays saved and, for
            // requestType 1, the result is still returned.
            if (!PrinterInstance.getInstance().connect(printer.getAdress())) {
                ToastUtils.show(this, getString(R.string.my_printer_connect_failed));
            }
        }
        if (requestType == 1) {
            Intent data = new Intent();
            data.putExtra("name", printer.getName());
            data.putExtra("adress", printer.getAdress());
            // The extras repeat the name and address just saved to SharePreUtil.
            setResult(333, data);
            finish();
        }
    }

    /** Position of the printer with this address, row 0 ("add printer") excluded by its null address. */
    private static int indexOf(List<BlueTooch> list, String adress) {
        for (int i = 0; i < list.size(); i++) {
            // A null search address never matches any row, so the result is -1.
            if (adress != null && adress.equals(list.get(i).getAdress())) {
                return i;
            }
        }
        return -1;
    }

    private void saveUsedPrinters() {
        List<BlueTooch> list = myPrinterAdapter.getDataList();
        // subList(1, …) drops the placeholder, and copying it into an ArrayList gives Gson a plain
        // list. If only the placeholder is left, an empty JSON array is saved.
        SharePreUtil.setString(USED_PRINTERS, gson.toJson(new ArrayList<>(list.subList(1, list.size()))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user declining, leaves the screen without scanning.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            scan();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the scan and removing the callback keep sppDeviceFound from touching the
        // adapters of this destroyed activity.
        PrinterInstance.getInstance().stopScan();
        PrinterInstance.getInstance().setDeviceFoundImp(null);
        super.onDestroy();
    }
}
