/*
 * Holds eight strings, all set once by the constructor; the getters expose six of them, and
 * dislike and like have no getter here.
 */
package com.dortaza.DBuy.domain;

/**
 * One deal as the server sends it, under the keys a to h in this order.
 */
public class GuoNeiInfo {
    private String id, title, dislike, like, siteUrl, price, time, imgUrl;

    /**
     * All parameters are Strings taken by position, so callers must pass them in exactly this
     * order; a swap still compiles.
     */
    public GuoNeiInfo(String id, String title, String dislike, String like, String siteUrl, String price, String time, String imgUrl) {
        this.id = id;
        this.title = title;
        this.dislike = dislike;
        this.like = like;
        this.siteUrl = siteUrl;
        this.price = price;
        this.time = time;
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
