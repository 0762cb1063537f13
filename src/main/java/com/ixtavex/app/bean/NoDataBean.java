package com.ixtavex.app.bean;

/**
 * Server reply that carries no data: {"code":"0","desc":"..."}.
 */
public class NoDataBean {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
