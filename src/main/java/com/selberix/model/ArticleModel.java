/*
 * Holds a recommended article's id, title, text, time, image and detail addresses, like and
 * comment counts and a number string. It is Serializable, and equality depends on its article id
 * alone.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 发现文章model（名师推荐/精品推荐）
 */
public class ArticleModel implements Serializable {

    private String articelid;
    private String title;
    private String content;
    private String datetime;
    private String imageurl;
    private String detailurl;
    private int likecount;
    private int commentcount;
    private String no;

    public String getArticelid() {
        return articelid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public int getLikecount() {
        return likecount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public String getNo() {
        return no;
    }

    /** The same article fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        // Only articelid counts, so an article whose counts or text have changed still equals its
        // older copy. A null id is compared as the text "null".
        return o instanceof ArticleModel && String.valueOf(articelid).equals(String.valueOf(((ArticleModel) o).articelid));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf text that equals compares, so equal objects always share
        // a hash code.
        return String.valueOf(articelid).hashCode();
    }
}
