/*
 * Rectangle element settings: shape mode, default 0, and line width 0.2.
 */
package com.ixtavex.app.attributes;

/**
 * Shape mode selects one of the shapes listed below it.
 */
public class RectAttributes extends BaseAttributes {
    public int rectMode = 0;
    /*
     0:方正矩形
     1:圆角矩形
     2:椭圆
     */
    public float lineWidth=0.2f;
}
