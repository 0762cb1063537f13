/*
 * Reply of registration, returning the session and user details of the new account.
 */
package com.ixtavex.app.module.login.bean;

/**
 * Reply of "user.register": the new account, already logged in.
 */
public class UserRegister {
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
         * Session token returned by the server; the user is logged in from this value without a
         * separate login call.
         */
        private String session;
        private String user_id;
        private String user_name;

        public String getSession() {
            return session;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
