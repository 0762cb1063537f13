package com.ixtavex.app.database.table;

/**
 * A printer used before or found by a scan: its Bluetooth name and MAC address. The list of used
 * printers is kept by MyPrinterActivity as JSON in SharePreUtil.
 */
public class BlueTooch {
    private String name;
    private String adress;

    public BlueTooch() {
    }

    public BlueTooch(String name, String adress) {
        this.name = name;
        this.adress = adress;
    }

    public String getName() {
        return name;
    }

    public String getAdress() {
        return adress;
    }
}
