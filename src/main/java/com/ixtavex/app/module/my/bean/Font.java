/*
 * Plain data holder for a font entry: a name, an existence flag and a path string. Values are set
 * through the full constructor or the setters and read back through the getters, with no checks on
 * any value.
 */
package com.ixtavex.app.module.my.bean;

public class Font {
    private String name;
    private boolean isExists;
    private String lpath;

    public Font() {
    }

    public Font(String name, boolean isExists, String lpath) {
        this.name = name;
        this.isExists = isExists;
        this.lpath = lpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public String getLpath() {
        return lpath;
    }

    public void setLpath(String lpath) {
        this.lpath = lpath;
    }
}
