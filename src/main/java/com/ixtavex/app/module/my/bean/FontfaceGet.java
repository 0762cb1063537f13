/*
 * Response bean with only getters, so a reflective parser fills its fields: code and desc describe
 * the reply, and data lists font name and URL pairs.
 */
package com.ixtavex.app.module.my.bean;

import java.util.List;

/**
 * Fonts offered by the server; fontface_url is relative to HttpUtil.fileUrl.
 */
public class FontfaceGet {
    private String code;
    private String desc;
    /**
     * This stays null if the parsed reply has no data field.
     */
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
        private String fontface_name;
        private String fontface_url;

        public String getFontface_name() {
            return fontface_name;
        }

        public String getFontface_url() {
            return fontface_url;
        }
    }
}
