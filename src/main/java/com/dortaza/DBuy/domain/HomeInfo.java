package com.dortaza.DBuy.domain;

/**
 * A deal of its own list, with the same fields as GuoNeiInfo.
 */
public class HomeInfo extends GuoNeiInfo {
    /**
     * Same parameter order as GuoNeiInfo, with nothing added.
     */
    public HomeInfo(String id, String title, String dislike, String like, String siteUrl, String price, String time, String imgUrl) {
        super(id, title, dislike, like, siteUrl, price, time, imgUrl);
    }
}
