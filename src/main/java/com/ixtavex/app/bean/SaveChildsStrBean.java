/*
 * Holds the text and font settings of one child element as plain mutable fields, each read and
 * written through a getter and setter pair that adds no checks or side effects.
 */
package com.ixtavex.app.bean;

public class SaveChildsStrBean {

    /**
     * Values are kept exactly as set; nothing in the bean relates one field to another or limits
     * its range.
     */
    private  int ddStep;
    private int datamode;
    private int textMode;
    private float textRow;
    private float textRowSpace;
    private float textline;
    /**
     * Style settings like this one are stored as int rather than boolean, so any int can be
     * stored, not only 0 or 1.
     */
    private int  fontBlod; //加粗
    private String _content;//内容
    private int  fontItalic; //倾斜
    private  int fontUnderline; //下划线
    /**
     * Stored as a float, so fractional sizes are kept as given instead of being rounded.
     */
    private float  fontIndex; //字号
    private String  familyName; //字体名称
    private float textCellSpace;
    /**
     * Defaults to -1 while every other numeric field starts at Java's 0, so an index that was
     * never set can be told apart from index 0.
     */
    private  int  dataSourceColIndex=-1; //excel
    private String dataSourceColName;
    private  int   fontDelete; //删除线


    public int getDdStep() {
        return ddStep;
    }

    public void setDdStep(int ddStep) {
        this.ddStep = ddStep;
    }
    public int getFontBlod() {
        return fontBlod;
    }

    public void setFontBlod(int fontBlod) {
        this.fontBlod = fontBlod;
    }

    /**
     * The accessor names keep the field's leading underscore, so callers must use get_content and
     * set_content rather than getContent.
     */
    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public int getFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(int fontItalic) {
        this.fontItalic = fontItalic;
    }

    public int getFontUnderline() {
        return fontUnderline;
    }

    public void setFontUnderline(int fontUnderline) {
        this.fontUnderline = fontUnderline;
    }

    public float getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(float fontIndex) {
        this.fontIndex = fontIndex;
    }
    public int getDataSourceColIndex() {
        return dataSourceColIndex;
    }

    public void setDataSourceColIndex(int dataSourceColIndex) {
        this.dataSourceColIndex = dataSourceColIndex;
    }
    public String getDataSourceColName() {
        return dataSourceColName;
    }

    public void setDataSourceColName(String dataSourceColName) {
        this.dataSourceColName = dataSourceColName;
    }
    public int getFontDelete() {
        return fontDelete;
    }

    public void setFontDelete(int fontDelete) {
        this.fontDelete = fontDelete;
    }
    public int getDatamode() {
        return datamode;
    }

    public void setDatamode(int datamode) {
        this.datamode = datamode;
    }



    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public float getTextRow() {
        return textRow;
    }

    public void setTextRow(float textRow) {
        this.textRow = textRow;
    }

    public float getTextRowSpace() {
        return textRowSpace;
    }

    public void setTextRowSpace(float textRowSpace) {
        this.textRowSpace = textRowSpace;
    }

    public float getTextline() {
        return textline;
    }

    public void setTextline(float textline) {
        this.textline = textline;
    }

    public float getTextCellSpace() {
        return textCellSpace;
    }

    public void setTextCellSpace(float textCellSpace) {
        this.textCellSpace = textCellSpace;
    }
}
