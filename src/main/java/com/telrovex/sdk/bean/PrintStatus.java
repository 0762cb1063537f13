/*
 * Mutable status record whose public fields hold a printer's state flags, counters, RFID data and
 * label identity, read and written directly with no synchronisation. Fields start at fixed
 * defaults: -1 for printType, 4 for electricQuantity, false or zero elsewhere, and empty strings
 * for text. getLabelCapacity depends only on labelType.
 */
package com.telrovex.sdk.bean;

public class PrintStatus {
    public int printType = -1;
    public boolean isPaperWalkingType = false;
    public boolean isSuspend = false;
    public boolean isPaper = false;
    public boolean isMovementType = false;
    public boolean isPrintHeadType = false;
    public boolean isChargeType = false;
    public boolean isBluetoothConnectivityType = false;
    public boolean isUSBConnectionType = false;
    public int electricQuantity = 4;
    public int cacheSize = 0;
    public int currentPrintingNumber = 0;
    public boolean isRFIDOverflow = false;
    public String rfidContent = "";
    public boolean isToTheAntennaFailure = false;
    public boolean isWriteFailure = false;
    public boolean isGetLabelData = false;
    public boolean isNoGapDetected = false;
    public boolean isUpperCoverOpen = false;
    public boolean isPrintHeadOverheating = false;
    public boolean isUnrecognizedCarbonTape = false;
    public boolean isOutOfCarbonTape = false;
    public String labelType = "";
    public String labelUID = "";

    /**
     * Maps labelType to an intermediate code c, then groups the codes: 0 or 1 give 720, 2 or 3
     * give 2880, and any other code, including -1 for an unknown or empty type, gives 140. For
     * example "0200" sets c to 2 and returns 2880, while "4400" sets c to 4 and returns 140.
     */
    public int getLabelCapacity() {
        int c;
        String str = this.labelType;
        // A null labelType makes this String switch throw NullPointerException; the default empty
        // string reaches the default case.
        switch (str) {
            case "0002":
                c = 3;
                break;
            case "0004":
                c = 1;
                break;
            case "0044":
                c = 5;
                break;
            case "0200":
                c = 2;
                break;
            case "0400":
                c = 0;
                break;
            case "4400":
                c = 4;
                break;
            default:
                c = -1;
                break;
        }
        if (c != 0 && c != 1) {
            if (c == 2 || c == 3) {
                return 2880;
            }
            return 140;
        }
        return 720;
    }

    /**
     * Lists the fields from printType through rfidContent; the fields declared after rfidContent
     * are not included in the text.
     */
    @Override
    public String toString() {
        return "PrintStatus{printType=" + this.printType + ", isPaperWalkingType=" + this.isPaperWalkingType + ", isSuspend=" + this.isSuspend + ", isPaper=" + this.isPaper + ", isMovementType=" + this.isMovementType + ", isPrintHeadType=" + this.isPrintHeadType + ", isChargeType=" + this.isChargeType + ", isBluetoothConnectivityType=" + this.isBluetoothConnectivityType + ", isUSBConnectionType=" + this.isUSBConnectionType + ", electricQuantity=" + this.electricQuantity + ", cacheSize=" + this.cacheSize + ", currentPrintingNumber=" + this.currentPrintingNumber + ", isRFIDOverflow=" + this.isRFIDOverflow + ", rfidContent=" + this.rfidContent + '}';
    }
}
