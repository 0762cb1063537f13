/*
 * Holds a font's display name and its file path; the path defaults to empty.
 */
package com.ixtavex.app.attributes;

public class FontName {
    public String name = "黑体";
    public String fontPath = "";

    @Override
    public String toString() {
        return "FontName{" +
                "name='" + name + '\'' +
                ", fontPath='" + fontPath + '\'' +
                '}';
    }
}
