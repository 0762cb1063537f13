package com.ixtavex.app.module.login.bean;

/**
 * One entry of assets/country.json: Chinese and English names and the dialling code (without "+").
 */
public class NationalRegion {
    private String zh;
    private String en;
    private String code;

    public String getZh() {
        return zh;
    }

    public String getEn() {
        return en;
    }

    public String getCode() {
        return code;
    }
}
