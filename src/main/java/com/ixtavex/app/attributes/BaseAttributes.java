package com.ixtavex.app.attributes;

public class BaseAttributes {
    public String ID;//id
    /**
     * No subclass here assigns a type, so each one starts at -1.
     */
    public int Type = -1;//标签类型 -1：默认 0：rect 1:text 2 QRCode image 3 picture;
    public String Content = "";//内容
}
