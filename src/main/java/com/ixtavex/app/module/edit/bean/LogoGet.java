/*
 * Reply carrying one page of logos, with a total count and each logo's id, name and image path.
 */
package com.ixtavex.app.module.edit.bean;

import java.util.List;

/**
 * One page of logos; logo_image is relative to HttpUtil.fileUrl.
 */
public class LogoGet {
    private String code;
    private String desc;
    /**
     * Sent alongside the page's items; the page size is the length of data.
     */
    private int total;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String logo_id;
        private String logo_name;
        /**
         * Joined with HttpUtil.fileUrl when the image is loaded.
         */
        private String logo_image;

        public String getLogo_id() {
            return logo_id;
        }

        public String getLogo_name() {
            return logo_name;
        }

        public String getLogo_image() {
            return logo_image;
        }
    }
}
