package com.dortaza.DBuy.domain;

/**
 * A deal with its content i.
 */
public class DetailInfo extends GuoNeiInfo {
    private String i;

    public DetailInfo(String a, String b, String c, String d, String e, String f, String g, String h, String i) {
        super(a, b, c, d, e, f, g, h);
        this.i = i;
    }

    public String getI() {
        return i;
    }
}
