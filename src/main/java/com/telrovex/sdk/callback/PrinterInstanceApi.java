/*
 * Contract for a printer instance covering connection and scanning, raw byte and string sending,
 * status queries, and print and setup commands whose names end in Esc or Cpcl. Callers register
 * listeners through setDeviceFoundImp and setPutySppCallbacksImp, and several label print methods
 * also take a PrintCallback. The interface fixes only signatures, so call order and the meaning of
 * return codes come from the implementing class.
 */
package com.telrovex.sdk.callback;

import android.graphics.Bitmap;

import com.telrovex.sdk.utils.PAlign;

public interface PrinterInstanceApi {
    void boldFontEndCpcl();

    void boldFontStartCpcl(int i);

    void calibrateCpcl();

    /**
     * Pairs with getReturnData; clearReturnData6068 and getReturnData6068 form a separate pair
     * with the same shape.
     */
    void clearReturnData();

    void clearReturnData6068();

    void closeConnection();

    void closePrinterEsc();

    boolean connect(String str);

    void drawLineEsc(int i, int i2, int i3);

    void enterEsc();

    int enterUpdateMode();

    /**
     * This query and the other get…Esc queries, like queryPrinterInformationEsc, return raw byte
     * arrays; getQueryVersionEsc is the one that returns a String.
     */
    byte[] getBatteryVoltageEsc();

    byte[] getPrinterCacheSizeEsc();

    byte[] getPrinterErrorStatusEsc();

    byte[] getPrinterStatusEsc();

    byte[] getPrinterTransmissionStatusEsc(int i);

    String getQueryVersionEsc();

    byte[] getReturnData();

    byte[] getReturnData6068();

    byte[] getRibbonMessageEsc();

    void goToTheNextPageEsc();

    void initializePrinterEsc();

    boolean isBtEnabled();

    boolean isSendData();

    boolean isSupportUpgrade();

    void lineSegmentCpcl(int i, int i2, int i3, int i4, int i5);

    void pringBmpCpcl(int i, int i2, Bitmap bitmap);

    void pringCodeCpcl(boolean z, String str, int i, int i2, int i3, int i4, int i5, String str2);

    void pringQrCpcl(int i, int i2, int i3, int i4, String str, String str2);

    void pringTextCpcl(int i, int i2, int i3, int i4, int i5, String str);

    void printCenteredTextEsc(String str);

    void printCodeEsc(byte b, int i, int i2, int i3, String str);

    void printColorImg2GrayEsc(Bitmap bitmap, PAlign pAlign, int i, boolean z);

    void printCpcl();

    void printImageEsc(Bitmap bitmap, PAlign pAlign, int i, boolean z);

    /**
     * printLabel60DCEsc, printLabel68DCEsc, printLabelEsc and printLabelNewEsc take a
     * PrintCallback; the OP380, PT80, T32, T3280 and T6000AC label methods do not.
     */
    void printLabel60DCEsc(Bitmap bitmap, Bitmap bitmap2, int i, int i2, boolean z, String str, int i3, int i4, PrintCallback printCallback);

    void printLabel68DCEsc(Bitmap bitmap, int i, int i2, int i3, String str, int i4, int i5, PrintCallback printCallback);

    void printLabelEsc(Bitmap bitmap, int i, int i2, int i3, int i4, int i5, PrintCallback printCallback);

    void printLabelNewEsc(Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6, PrintCallback printCallback);

    void printLabelOP380Cpcl(Bitmap bitmap, int i, int i2);

    void printLabelPT80(Bitmap bitmap, int i, int i2, int i3, int i4, int i5);

    void printLabelT3280Esc(Bitmap bitmap, boolean z, boolean z2, boolean z3, int i, int i2, int i3);

    void printLabelT32Esc(Bitmap bitmap, boolean z, boolean z2, boolean z3, int i, int i2, int i3);

    void printLabelT6000ACEsc(Bitmap bitmap, int i, int i2, int i3);

    void printLeftTextEsc(String str);

    void printRightTextEsc(String str);

    void printTextEsc(String str);

    void printTheLowerFigureEsc(int i);

    byte[] queryPrinterInformationEsc(int i);

    void rectangularBoxCpcl(int i, int i2, int i3, int i4, int i5);

    /**
     * The send methods all report an int: sendData takes a String, and the two sendBytesData
     * overloads take a byte array, the second with two extra int arguments.
     */
    int sendBytesData(byte[] bArr);

    int sendBytesData(byte[] bArr, int i, int i2);

    int sendData(String str);

    void setDeviceFoundImp(DeviceFoundImp deviceFoundImp);

    void setPageTypeEsc(int i);

    void setPrintDesityEsc(int i);

    void setPrintQulityEsc(int i);

    void setPrintSpeedEsc(int i);

    void setPutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp);

    int setReadWriteFrequency(int i, int i2);

    void setTheLowerFigureEsc(int i, Bitmap bitmap);

    void setUnderlineModeEsc(int i);

    void startCpcl(int i, int i2, int i3);

    void startScan(int i);

    void stopPrinting();

    void stopScan();
}
