/*
 * Reply describing the newest app release: its version number, package file path and update notes.
 */
package com.ixtavex.app.module.home.bean;

/**
 * Reply of "app.v": the newest app version; installationPackageName is relative to HttpUtil.fileUrl.
 */
public class AppVersion {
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
        /**
         * An integer number, so releases can be compared numerically rather than as text.
         */
        private int versionNo;
        private String installationPackageName;
        /**
         * Text describing what changed in this release.
         */
        private String versionUpdateContent;

        public int getVersionNo() {
            return versionNo;
        }

        public String getInstallationPackageName() {
            return installationPackageName;
        }

        public String getVersionUpdateContent() {
            return versionUpdateContent;
        }
    }
}
