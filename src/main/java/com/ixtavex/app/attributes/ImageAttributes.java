package com.ixtavex.app.attributes;

public class ImageAttributes extends BaseAttributes {
    /**
     * Both fields are 0/1 switches: colorMode chooses binarize or dither, and tile is off or on.
     */
    public int colorMode = 0;
    /* 0：二值化
    1：抖动化
    */
    public int tile = 0;
    /*:0:不平铺
   1:平铺*/
}
