package com.ixtavex.app.module.edit.bean;

/**
 * A local Excel file found on the device.
 */
public class FileBean {
    private String name;
    private String path;

    public FileBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
