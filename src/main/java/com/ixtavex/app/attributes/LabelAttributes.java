/*
 * Plain mutable label settings on top of the base attributes, defaulting to 70 by 50.
 */
package com.ixtavex.app.attributes;

public class LabelAttributes extends BaseAttributes{
    public float Scale=0;//比例
    public String name="新建标签";
    public float Height=50;
    public float Width=70;
    public int Direction=0;
    public int Gap=2;
    public int Desnty=6;//暗度
    public int Speed=2;

}
