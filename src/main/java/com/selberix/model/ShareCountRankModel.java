/*
 * One row of the share-count ranking: position, user id, name, and the total as text. Rows are
 * equal when their uid matches.
 */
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

    /** The same user's entry fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null uid into the text "null", so rows without a uid compare
        // equal instead of throwing. Rank, name and total play no part.
        return o instanceof ShareCountRankModel && String.valueOf(uid).equals(String.valueOf(((ShareCountRankModel) o).uid));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uid).hashCode();
    }
}
