package com.selberix.model;

/**
 * 课堂评论model
 */
public class ClassCommentModel {

    private String uid;
    private String username;
    private String datetime;
    private String content;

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
}
