package com.ixtavex.app.module.login.bean;

/**
 * Reply of "mobile.check" (mobile number and verification code checked).
 */
public class MobileCheck {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
