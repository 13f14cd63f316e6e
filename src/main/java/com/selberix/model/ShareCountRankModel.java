package com.selberix.model;

/**
 * 分享排行model
 */
public class ShareCountRankModel {

    private int rank;
    private String uid;
    private String username;
    private String total;

    public int getRank() {
        return rank;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getTotal() {
        return total;
    }
}
