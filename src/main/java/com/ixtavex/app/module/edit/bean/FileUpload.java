package com.ixtavex.app.module.edit.bean;

/**
 * Reply of a file upload: data.file_url is the stored file's path, relative to HttpUtil.fileUrl.
 */
public class FileUpload {
    private String code;
    private String desc;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String file_url;

        public String getFile_url() {
            return file_url;
        }
    }
}
