/*
 * Adds one string, content, to the eight deal fields; the constructor passes its first eight
 * arguments unchanged to GuoNeiInfo and keeps the ninth.
 */
package com.dortaza.DBuy.domain;

/**
 * A deal with its content, the key i.
 */
public class DetailInfo extends GuoNeiInfo {
    private String content;

    public DetailInfo(String id, String title, String dislike, String like, String siteUrl, String price, String time, String imgUrl, String content) {
        super(id, title, dislike, like, siteUrl, price, time, imgUrl);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
