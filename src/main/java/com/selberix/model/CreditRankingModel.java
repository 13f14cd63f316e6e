/*
 * Holds one row of a credit ranking: place, image URL, sharer and credit count, all given to the
 * constructor and changeable through setters.
 */
package com.selberix.model;

public class CreditRankingModel {
    /**
     * order is the row's place; nothing here keeps it unique or in step with creditNum, so whoever
     * builds the rows must assign it.
     */
    private int order;
    private String imageUrl;
    private String sharer;
    private int creditNum;

    public CreditRankingModel(int order, String imageUrl, String sharer, int creditNum) {
        this.order = order;
        this.imageUrl = imageUrl;
        this.sharer = sharer;
        this.creditNum = creditNum;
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

    public int getCreditNum() {
        return creditNum;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }
}
