/*
 * Holds one like-ranking entry: rank, user id, user name and total. Entries are matched by user id
 * alone.
 */
package com.selberix.model;

/**
 * 点赞排行model
 */
public class LikeCountRankModel {

    private int rank;
    private String uid;
    private String username;
    private int total;

    public int getRank() {
        return rank;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getTotal() {
        return total;
    }

    /** The same user's entry fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        // A refetched entry with a new rank or total still equals the old one. Null ids compare as
        // the text "null".
        return o instanceof LikeCountRankModel && String.valueOf(uid).equals(String.valueOf(((LikeCountRankModel) o).uid));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uid).hashCode();
    }
}
