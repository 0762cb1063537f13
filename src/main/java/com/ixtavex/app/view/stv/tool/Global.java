package com.ixtavex.app.view.stv.tool;

/**
 * Font size tables shared by every text-bearing element. All five arrays are indexed by the same
 * font index (0 smallest, 24 largest); the old format counted the other way, hence "24 - index"
 * in the migration.
 */
public class Global {
    /**
     * "Real" sizes in points, stored in saved templates and matched back to an index by
     * Util.Threshold2Index (ascending, at least 0.1 apart).
     */
    public static final float[] fontRealArr = {
            5f, 5.5f, 6.5f, 7.5f, 9f, 10.5f, 12f, 14f, 15f, 16f, 18f, 22f, 24f,
            26f, 36f, 42f, 48f, 56f, 64f, 72f, 80f, 96f, 112f, 128f, 144f};

    /**
     * Character height in mm for each index (points * 25.4 / 72). Elements draw with
     * fontSize[i] * 8 * lb.scale pixels, 8 dots being one mm on the printer.
     */
    public static final float[] fontSize = new float[fontRealArr.length];

    static {
        for (int i = 0; i < fontRealArr.length; i++) {
            fontSize[i] = fontRealArr[i] * 25.4f / 72f;
        }
    }

    public static final String[] fontTip = {
            "八号", "七号", "小六", "六号", "小五", "五号", "小四", "四号", "小三", "三号", "小二", "二号", "小一",
            "一号", "小初", "初号", "48磅", "56磅", "64磅", "72磅", "80磅", "96磅", "112磅", "128磅", "144磅"};

    public static final String[] fontTipTw = {
            "八號", "七號", "小六", "六號", "小五", "五號", "小四", "四號", "小三", "三號", "小二", "二號", "小一",
            "一號", "小初", "初號", "48磅", "56磅", "64磅", "72磅", "80磅", "96磅", "112磅", "128磅", "144磅"};

    public static final String[] fontTipUs = {
            "5pt", "5.5pt", "6.5pt", "7.5pt", "9pt", "10.5pt", "12pt", "14pt", "15pt", "16pt", "18pt", "22pt", "24pt",
            "26pt", "36pt", "42pt", "48pt", "56pt", "64pt", "72pt", "80pt", "96pt", "112pt", "128pt", "144pt"};
}
