package com.telrovex.sdk.utils;

/**
 * One ESC/POS barcode: type is the GS k m value (65 UPC-A ... 73 CODE128), width the GS w module
 * width, height the GS h dots, hriPosition the GS H value (0 none, 1 above, 2 below, 3 both).
 */
public class Barcode {
    public final byte type;
    public final int width;
    public final int height;
    public final int hriPosition;
    public final String content;

    public Barcode(byte type, int width, int height, int hriPosition, String content) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.hriPosition = hriPosition;
        this.content = content;
    }
}
