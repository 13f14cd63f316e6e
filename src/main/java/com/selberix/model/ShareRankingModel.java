/*
 * Holds one row of the share ranking: place, image URL, sharer and share count, all given to the
 * constructor and changeable through setters.
 */
package com.selberix.model;

/**
 * 分享PK排行榜model
 */
public class ShareRankingModel {

    private int order;
    private String imageUrl;
    private String sharer;
    /**
     * Nothing here keeps shareNum and order consistent; whoever builds the rows must sort and
     * number them.
     */
    private int shareNum;

    public ShareRankingModel(int order, String imageUrl, String sharer, int shareNum) {
        this.order = order;
        this.imageUrl = imageUrl;
        this.sharer = sharer;
        this.shareNum = shareNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSharer() {
        return sharer;
    }

    public void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }
}
