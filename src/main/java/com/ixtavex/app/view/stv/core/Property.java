/*
 * Plain holder of per-element settings such as barcode type, encoding, error correction level,
 * lock and print flags, rotation and data-source binding.
 */
package com.ixtavex.app.view.stv.core;

public class Property {
    public Property() {
    }

    /**
     * 条码类型
     */
    public int barcodeType = 0;
    /**
     * 编码
     */
    public int encoding = 0;
    public int barckgroundTransparency = 0;

    //条码空白
    public int blankSpace = 0;


    /**
     * 二维码纠错等级：0：L 1：M 2：Q 3：H
     */
    public int errorCorrectionLevel = 1;

    /**
     * 0可编辑
     * 1锁定
     */
    public int isLock = 0;

    /**
     * 0为不打印。1为打印
     */
    public int isPrinter = 1;

    /**
     * 旋转角度
     */
    public int rate = 0;

    /**
     * Defaults are an empty column name with both indices at -1.
     */
    public String dataSourceColName = "";
    public int dataSourceColIndex = -1;
    public int dataSourceRowIndex = -1;
    public int datamode = 0;
}
