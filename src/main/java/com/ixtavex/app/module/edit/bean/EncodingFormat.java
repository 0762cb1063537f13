package com.ixtavex.app.module.edit.bean;

/**
 * One option of a picker: the value (tag) and the text shown (name).
 */
public class EncodingFormat {
    private int tag;
    private String name;

    public EncodingFormat(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
