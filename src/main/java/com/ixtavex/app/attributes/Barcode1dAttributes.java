package com.ixtavex.app.attributes;

/**
 * Plain public fields with no range checks. Encode takes 0–15 and fontPlace 0–2 from the lists
 * below. textAlign takes 0–2.
 */
public class Barcode1dAttributes extends BaseAttributes {
    public FontName fontName = new FontName();//字体名字

    public float fontSize = 4.218f;//字体大小

    public int currentSizeIndex = 22;//字体号数 index

    public String currentSizeName = "小四号";//字体号数

    public int textAlign = 1;//字体对齐 0 居左，1 居中,2 居右

    /*条码编码格式*/
    public int Encode = 3;
    /*
    0：默认编码
    1：NW7
    2：CODE11(Porostron）
    3：CODE128，（Compact）
    4：CODE128B编码
    5：CODE39
    6：CODE93
    7：CODE128C编码(RUBY)
    8：EAN_8
    9：EAN_13
    10：ITF
    11：MSI(EDP)
    12：UPC(A)
    13：UPC(E)
    14：QR码(用户指定Mode)
    15：GS1 128

*/
    /*字体位置*/
    public int fontPlace = 2;
    /*
     0:不打印
     1:二维码上方
     2:二维码下方
     */

    @Override
    public String toString() {
        // Only this class's own fields are printed. The inherited ID, Type and Content are left
        // out.
        return "Barcode1dAttributes{" +
                "fontName=" + fontName +
                ", fontSize=" + fontSize +
                ", currentSizeIndex=" + currentSizeIndex +
                ", currentSizeName='" + currentSizeName + '\'' +
                ", textAlign=" + textAlign +
                ", Encode=" + Encode +
                ", fontPlace=" + fontPlace +
                '}';
    }
}
