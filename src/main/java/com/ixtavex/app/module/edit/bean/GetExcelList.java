/*
 * Reply listing the user's uploaded Excel sheets, with each entry's id and name.
 */
package com.ixtavex.app.module.edit.bean;

import java.util.List;

/**
 * The user's uploaded Excel sheets.
 */
public class GetExcelList {
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric id of the sheet; excel_name is only the label shown.
         */
        private int excel_id;
        private String excel_name;

        public int getExcel_id() {
            return excel_id;
        }

        public String getExcel_name() {
            return excel_name;
        }
    }
}
