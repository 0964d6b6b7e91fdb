package com.dortaza.DBuy.domain;

/**
 * A deal of its own list, with the same fields as GuoNeiInfo.
 */
public class HaiTaoInfo extends GuoNeiInfo {
    public HaiTaoInfo(String a, String b, String c, String d, String e, String f, String g, String h) {
        super(a, b, c, d, e, f, g, h);
    }
}
