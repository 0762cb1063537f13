/*
 * Reply with the home screen's banner posters, giving each poster's image path, target link and
 * title.
 */
package com.ixtavex.app.module.home.bean;

import java.util.List;

/**
 * Home banner posters; poster_image is relative to HttpUtil.fileUrl, poster_url is the page opened on tap.
 */
public class PosterGet {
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
         * Relative to the file server, so it must be joined with the base URL before loading.
         */
        private String poster_image;
        private String poster_url;
        /**
         * Caption text of the poster.
         */
        private String poster_title;

        public String getPoster_image() {
            return poster_image;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getPoster_title() {
            return poster_title;
        }
    }
}
