package com.dortaza.DBuy.domain;

/**
 * One deal as the server sends it: a id, b title, c dislike, d like, e site url, f price, g time,
 * h picture url.
 */
public class GuoNeiInfo {
    private String a, b, c, d, e, f, g, h;

    public GuoNeiInfo(String a, String b, String c, String d, String e, String f, String g, String h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }
}
