package com.ixtavex.app.attributes;

public class TextAttributes extends BaseAttributes {

    /**
     * The switch fields here (autoWrap, blod, italics, deleteLine) use 0 for off and 1 for on.
     */
    public int autoWrap = 0;//是否自动分行 0 ：不自动，1：自动
    public FontName fontName = new FontName();//字体名字

    public float fontSize = 4.218f;//字体大小

    public int currentSizeIndex = 6;//字体号数

    public String currentSizeName = "二号";//字体号数

    public int textAlign = 0;//字体对齐 0 居左，1 居中,2 居右

    //行间距
    public FonyCharSpace rowCharSpace = new FonyCharSpace();
    //字间距
    public float fontCharSpace = 1.0f;
    //粗细
    public int blod = 0;//0:正常 1:粗体

    //斜体
    public int italics = 0;//０:不斜体　１：斜体

    //下滑线
    public int underLine = 0;

    //删除线
    public int deleteLine = 0;//0:无删除线 1:有删除线
}
