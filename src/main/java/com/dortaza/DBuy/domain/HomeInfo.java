package com.dortaza.DBuy.domain;

/**
 * A deal of its own list, with the same fields as GuoNeiInfo.
 */
public class HomeInfo extends GuoNeiInfo {
    public HomeInfo(String a, String b, String c, String d, String e, String f, String g, String h) {
        super(a, b, c, d, e, f, g, h);
    }
}
