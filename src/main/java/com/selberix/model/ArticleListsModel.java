/*
 * Holds one portal column article's title, time, icon address and detail address. Two instances
 * are equal when their detail addresses match.
 */
package com.selberix.model;

/**
 * 校园门户栏目文章model
 */
public class ArticleListsModel {

    private String title;
    private String datetime;
    private String iconurl;
    private String detailurl;

    public String getTitle() {
        return title;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    /** The same article (same page address) fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null address into "null", so two articles with no address count
        // as equal.
        return o instanceof ArticleListsModel && String.valueOf(detailurl).equals(String.valueOf(((ArticleListsModel) o).detailurl));
    }

    @Override
    public int hashCode() {
        return String.valueOf(detailurl).hashCode();
    }
}
