package com.ixtavex.app.module.edit.bean;

import java.util.List;

/**
 * Rows of an Excel sheet parsed by the server; row 0 is the header.
 */
public class AnalysisExcel {
    private String code;
    private String desc;
    private List<List<String>> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<List<String>> getData() {
        return data;
    }
}
