package com.ixtavex.app.attributes;

/**
 * encode takes 0–9, blankSpace 0–10 and errorCorrectionLevel 0–3 (L to H). Nothing here checks
 * these ranges.
 */
public class Barcode2dAttriutes extends BaseAttributes {

    /*编码*/
    public int encode = 1;/*
          0：自动
          1：数字
          2：字母数字符（大写）
          3：ASCII编码，即 ASCII方式数据字符串采用 ASCII方式编码
          4：字节（缺省值），采用单字节对数据字符串进行编码
          5：Shift-JIS 编码
          6：日本汉字
          7：日本平假字
          8：日本片假字
          9：汉字
        */
    /*空白边界尺寸（pointCount）*/
    public int blankSpace = 0;/*
       0：不打印
       1：pointCount=1
       ......
       10：pointCount=10

    */
    /*错误修正等级*/
    public int errorCorrectionLevel = 1;/*
     0：L
     1：M
     2：Q
     3：H
    */

}
