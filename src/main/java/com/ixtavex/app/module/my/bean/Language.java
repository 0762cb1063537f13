package com.ixtavex.app.module.my.bean;

/**
 * A language choice: its name (string resource id) and its position in the list (SP_MultiLanguage).
 */
public class Language {
    private int name;
    private int type;

    public Language(int name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
