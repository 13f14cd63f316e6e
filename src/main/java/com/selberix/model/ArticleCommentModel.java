package com.selberix.model;

/**
 * 文章评论model
 */
public class ArticleCommentModel {

    private String uid;
    private String username;
    private String datetime;
    private String content;
    private int no;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getContent() {
        return content;
    }

    public int getNo() {
        return no;
    }
}
