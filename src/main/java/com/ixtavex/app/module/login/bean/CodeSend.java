package com.ixtavex.app.module.login.bean;

/**
 * Reply of "code.send" (verification code sent by SMS).
 */
public class CodeSend {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
